/*
 * Shows an exam answer sheet as a grid of numbered cells, lets the user jump to a question or open
 * all analysis, and submits the paper. With an exam ID, the cells come from the local database
 * rows read through ExamCarDBHelper, grouped under a heading for each value of column 12. Without
 * an exam ID, they come from the QuestionTemplate extra in one grid. The static type field picks
 * the mode: 0 shows only answered or unanswered backgrounds plus a submit button, and 1 colors
 * right and wrong answers and shows the analysis button. Submitting reads every row into
 * answer-sheet items, sums a score and sends both through RequestApi; on success the screen
 * switches to mode 1, rebuilds the grid and shows the score in a dialog.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.db.ExamCarDBHelper;
import com.torsarex.myapplication.model.ExamAnswerSheetItem;
import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.model.QuestionStem;
import com.torsarex.myapplication.model.QuestionTemplate;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.widgets.FlowLayout;
import com.torsarex.myapplication.wdtk.R;

import java.util.ArrayList;
import java.util.List;

public class ExamCarActivity extends BaseActivity {

    ImageView imgBack;

    ExamCarDBHelper examCarDBHelper;

    TextView textViewExamName;
    TextView textViewYes;
    TextView textViewNo;
    TextView textViewAll;
    TextView textViewCommit;
    TextView textViewAllJiexi;

    LinearLayout lineExamName;
    LinearLayout lineExamType;
    LinearLayout lineExamStatus;

    LinearLayout lineContent;
    /**
     * Static, so the mode outlives this instance; getBundleExtras overwrites it on each launch and
     * a successful submit sets it to 1.
     */
    static int type = 0;
    List<View> listView;

    String productID, ExamID;
    int time;
    QuestionTemplate questionTemplate;
    LinearLayout lineButtom;

    //交卷后对话框
    LayoutInflater layoutInflater;
    View view_exam_ok;
    TextView textViewExamOkContent;
    TextView textViewExamOkQueren;
    AlertDialog alertDialog;
    /**
     * list and fenshu are filled by commitExam and then read by commitExam2 and its success
     * callback, so commitExam2 depends on commitExam having run first.
     */
    List<ExamAnswerSheetItem> list;
    float fenshu;

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        ExamID = extras.getString("ExamID");
        time = extras.getInt("time");
        type = extras.getInt("type");
        questionTemplate = (QuestionTemplate) extras.getSerializable("questionTemplate");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_exam_car;
    }

    @Override
    protected void initViewsAndEvents() {
        lineButtom = (LinearLayout) $(R.id.lineButtom);
        // The database helper is only created in this branch, and initDB has to run before
        // initView because addContent queries it.
        if (ExamID != null) {
            initDB();
            lineButtom.setVisibility(View.VISIBLE);
        } else {
            lineButtom.setVisibility(View.GONE);
        }
        initView();
    }

    public void initDB() {
        examCarDBHelper = ExamCarDBHelper.getExamCarDBHelper(mContext);
    }

    /**
     * Maps the numeric type id stored in column 12 of a row to its heading text; ids outside the
     * listed cases give null, and a non-numeric id makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String getTixing(String id) {
        String tixing = null;
        switch (Integer.parseInt(id)) {
            case 21:
                tixing = "英语知识运用";
                break;
            case 22:
                tixing = "阅读理解_选择";
                break;
            case 23:
                tixing = "阅读理解_搭配";
                break;
            case 24:
                tixing = "阅读理解_翻译";
                break;
            case 25:
                tixing = "写作_应用文";
                break;
            case 26:
                tixing = "写作_短文";
                break;
            case 31:
                tixing = "政治单选题";
                break;
            case 32:
                tixing = "政治多选题";
                break;
            case 33:
                tixing = "政治材料分析";
                break;
        }
        return tixing;
    }

    private void initView() {
        imgBack = (ImageView) $(R.id.imgBack, onClickListener);
        listView = new ArrayList<>();
        textViewExamName = (TextView) $(R.id.textViewExamName);
        textViewExamName.setText(Changliang.EXAM_NAME);
        textViewAll = (TextView) $(R.id.textViewAll);
        textViewYes = (TextView) $(R.id.textViewYes);
        textViewNo = (TextView) $(R.id.textViewNo);
        textViewCommit = (TextView) $(R.id.textViewCommit, onClickListener);
        textViewAllJiexi = (TextView) $(R.id.textViewAllJiexi, onClickListener);
        lineExamName = (LinearLayout) $(R.id.lineExamName);
        lineExamType = (LinearLayout) $(R.id.lineExamType);
        lineExamStatus = (LinearLayout) $(R.id.lineExamStatus);
        lineContent = (LinearLayout) $(R.id.lineContent);

        if (ExamID != null) {
            addContent();
        } else {
            addContent2();
        }
        // A type other than 0 or 1 leaves the layout's default visibility as it is.
        if (type == 0) {
            setExamCommitNo();
        } else if (type == 1) {
            setExamCommitYes();
        }

        layoutInflater = LayoutInflater.from(this);
        // The submit-result dialog view is inflated once here and reused by the success callback
        // of each submit.
        view_exam_ok = layoutInflater.inflate(R.layout.layout_examing_commit_ok_dialog, null);
        textViewExamOkContent = (TextView) view_exam_ok.findViewById(R.id.textViewExamOkContent);
        textViewExamOkQueren = (TextView) view_exam_ok.findViewById(R.id.textViewExamOkQueren);
        textViewExamOkQueren.setOnClickListener(onClickListener);
        alertDialog = new AlertDialog.Builder(this,
                R.style.alertdialog_style_wrap_content).create();
    }

    /**
     * Mode 1 layout: the name row and submit button go away, and the type and status rows and the
     * analysis button appear; setExamCommitNo is the exact reverse.
     */
    public void setExamCommitYes() {
        lineExamName.setVisibility(View.GONE);
        lineExamType.setVisibility(View.VISIBLE);
        lineExamStatus.setVisibility(View.VISIBLE);
        textViewCommit.setVisibility(View.GONE);
        textViewAllJiexi.setVisibility(View.VISIBLE);
    }

    public void setExamCommitNo() {
        lineExamName.setVisibility(View.VISIBLE);
        lineExamType.setVisibility(View.GONE);
        lineExamStatus.setVisibility(View.GONE);
        textViewCommit.setVisibility(View.VISIBLE);
        textViewAllJiexi.setVisibility(View.GONE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    break;
                case R.id.textViewCommit:
                    // The loading dialog is closed again in whichever of the three commitExam2
                    // callbacks fires.
                    mDialog.showLoadingDialog();
                    commitExam();
                    break;
                case R.id.textViewAllJiexi:
                    Intent intent = new Intent();
                    // Result code 3 asks the caller to show all analysis; cell taps return 0 in
                    // database mode and 1 in template mode.
                    setResult(3, intent);
                    finish();
                    break;
                case R.id.textViewExamOkQueren:
                    alertDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Converts each database row into an ExamAnswerSheetItem by column position, where the flag
     * columns 3, 4 and 5 become true when nonzero, then hands off to commitExam2.
     */
    public void commitExam() {
        Cursor cursor = examCarDBHelper.selectAll();
        list = new ArrayList<>();
        ExamAnswerSheetItem examAnswerSheetItem;
        Gson gson = new Gson();

        // Reset so that submitting again does not add onto the previous score.
        fenshu = 0;
        while (cursor.moveToNext()) {

            examAnswerSheetItem = new ExamAnswerSheetItem();
            examAnswerSheetItem.setNo(cursor.getInt(1));
            // Column 2 holds a JSON array of strings; Gson turns it into the list, and a null
            // column yields a null list.
            List<String> UIs = gson.fromJson(cursor.getString(2), new TypeToken<List<String>>() {
            }.getType());
            examAnswerSheetItem.setUIs(UIs);

            boolean isD = false;
            if (cursor.getInt(3) != 0) {
                isD = true;
            }
            examAnswerSheetItem.setD(isD);

            boolean isM = false;
            if (cursor.getInt(4) != 0) {
                isM = true;
            }
            examAnswerSheetItem.setM(isM);

            boolean isC = false;
            if (cursor.getInt(5) != 0) {
                // Only rows with a nonzero column 5 add their column 10 value: rows holding "2"
                // and "1.5" with column 5 set, plus a third row with it zero, give fenshu 3.5. A
                // null or non-numeric value here throws.
                fenshu += Float.parseFloat(cursor.getString(10));
                isC = true;
            }
            examAnswerSheetItem.setC(isC);

            examAnswerSheetItem.setGpInx(cursor.getInt(6));

            examAnswerSheetItem.setQID(cursor.getInt(7));

            examAnswerSheetItem.setQInx(cursor.getInt(8));

            examAnswerSheetItem.setS(cursor.getFloat(9));

            examAnswerSheetItem.setP(cursor.getFloat(10));

            examAnswerSheetItem.setInx(cursor.getInt(11));

            examAnswerSheetItem.setT(cursor.getString(12));


            list.add(examAnswerSheetItem);

        }
        cursor.close();

        commitExam2();
    }

    public void commitExam2() {
        // The empty string and 1 are fixed arguments; the item list and score come from the
        // preceding commitExam pass.
        RequestApi.commitExam(productID, "", ExamID, list, time, fenshu, 1, new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                mDialog.closeDialog();
                Toast.makeText(mContext, "网络不佳，请稍后重试！！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                Toast.makeText(mContext, "交卷成功！", Toast.LENGTH_SHORT).show();
                // Clears the static timer flag on AnswerActivity once the paper is accepted.
                AnswerActivity.timeIsStart = false;
                // Switching to mode 1 before addContent makes the rebuild color cells right or
                // wrong and fill the answered and unanswered counters.
                type = 1;
                addContent();
                setExamCommitYes();

                textViewExamOkContent.setText("总成绩：" + fenshu +"分");
                alertDialog.show();
                // The custom view is set after show so that the dialog's own layout, installed
                // when it is first shown, does not replace it.
                alertDialog.setContentView(view_exam_ok);

            }
        });
    }

    int all, yes, no;

    /**
     * Rebuilds the database grid from scratch; removeAllViews keeps the rebuild after a submit
     * from duplicating cells. Each row adds one cell labelled with column 1, and its marker icon
     * shows when column 4 is nonzero.
     */
    public void addContent() {
        lineContent.removeAllViews();
        all = 0;
        yes = 0;
        no = 0;
        Cursor cursor = examCarDBHelper.selectAll();
        String id = "-1";
        List<FlowLayout> listFlowLayout = new ArrayList<>();
        while (cursor.moveToNext()) {
            all++;
            View view = View.inflate(mContext, R.layout.db_layout_exam_car_item, null);
            TextView text = (TextView) view.findViewById(R.id.textView);
            ImageView img = (ImageView) view.findViewById(R.id.imgItem);
            text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_yes));
            text.setText("" + cursor.getInt(1));
            if (cursor.getInt(4) == 0) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
            }
            // Mode 0 only separates answered rows (column 3 nonzero) from unanswered ones; the yes
            // and no counters stay 0.
            if (type == 0) {
                if (cursor.getInt(3) == 0) {
                    text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_no));
                } else {
                    text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_yes));
                }
            } else if (type == 1) {
                // Mode 1: an unanswered row counts as no and gets the wrong background, while an
                // answered row counts as yes and is colored by column 5, where nonzero means
                // correct.
                if (cursor.getInt(3) == 0) {
                    no++;
                    text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_cuo));
                } else {
                    yes++;
                    if (cursor.getInt(5) == 0) {
                        text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_cuo));
                    } else {
                        text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_yes));
                    }

                }
            }

            // The tags carry columns 11, 8 and 1 into the click listener, which returns the first
            // two as inx and qinx with result code 0.
            view.setTag(R.id.tag_one, cursor.getInt(11));
            view.setTag(R.id.tag_two, cursor.getInt(8));
            view.setTag(R.id.tag_thread, cursor.getInt(1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("inx", (int) view.getTag(R.id.tag_one));
                    intent.putExtra("qinx", (int) view.getTag(R.id.tag_two));
                    Log.e("onClick: ", "" + (int) view.getTag(R.id.tag_thread));
                    Log.e("onClick: ", "" + (int) view.getTag(R.id.tag_two));
                    Log.e("onClick: ", "" + (int) view.getTag(R.id.tag_one));
                    setResult(0, intent);
                    finish();
                }
            });
            listView.add(view);

            // A row whose type equals the previous row's joins the first group tagged with that
            // type. Any other value starts a new heading and FlowLayout, so the grouping relies on
            // selectAll returning each type's rows together.
            if (cursor.getString(12).equals(id)) {
                for(FlowLayout f:listFlowLayout){
                    if (f.getTag().equals(cursor.getString(12))){
                        f.addView(view);
                        break;
                    }
                }
            } else {
                id = cursor.getString(12);
                FlowLayout f = new FlowLayout(mContext);
                f.setTag(cursor.getString(12));
                f.addView(view);
                listFlowLayout.add(f);
                TextView textViewTixing = (TextView) View.inflate(mContext, R.layout.db_layout_exam_car_tixing, null);
                textViewTixing.setText(getTixing(cursor.getString(12)));
                lineContent.addView(textViewTixing);
                lineContent.addView(f);
            }


        }
        cursor.close();
        textViewAll.setText("全部 （" + all + ")");
        textViewYes.setText("已答 （" + yes + ")");
        textViewNo.setText("未答 （" + no + ")");
    }

    /**
     * When the stem has answer option indexes, the stem counts as correct only if the chosen
     * indexes match them as a set. Without them, the result falls back to the stem's own check
     * flag.
     */
    public boolean checkIsTrue(QuestionStem questionStem) {
        List<Integer> daan = new ArrayList<>();
        if(questionStem.getAnswerOptionsIndexs()!=null && questionStem.getAnswerOptionsIndexs().length!=0) {
            daan = shuzuToList(questionStem.getAnswerOptionsIndexs());
            return isXiangTong(daan, questionStem.getCheckIndexs());
        }
        return questionStem.isCheck();
    }

    /**
     * True for an unanswered stem: its check flag is off and it has no chosen indexes, whether the
     * list is null or empty.
     */
    public boolean isCheck(QuestionStem questionStem){
        return   !questionStem.isCheck() && (questionStem.getCheckIndexs()==null|| questionStem.getCheckIndexs().size()==0);
    }

    public List<Integer> shuzuToList(int[] shuzu) {
        List<Integer> list = new ArrayList<>();
        for (int i : shuzu) {
            list.add(i);
        }
        return list;
    }

    /**
     * Returns true when both lists have the same size and every element of list1 occurs in list2.
     * For example, [0, 2] against [2, 0] is true, while [0, 1] against [0, 2] fails at 1. Repeats
     * are not counted, so [1, 1] against [1, 2] is also true.
     */
    public boolean isXiangTong(List<Integer> list1, List<Integer> list2) {
        // With two empty lists the loop never runs, so b stays false and they do not match.
        boolean b = false;
        if (list1.size() != list2.size()) {
            b = false;
        } else {
            for (int i : list1) {
                for (int j : list2) {
                    if (j == i) {
                        b = true;
                        break;
                    } else {
                        b = false;
                    }
                }
                // one missing element is enough to make the lists differ
                if (!b) {
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Builds one grid from the template with one cell per stem, numbered from 1 across all
     * questions in order. Questions with 3 and 2 stems give cells 1 to 5, and cell 4 is tagged 1
     * and 0. Unlike addContent, it does not clear lineContent first.
     */
    public void addContent2() {

        all = 0;
        yes = 0;
        no = 0;
        FlowLayout f = new FlowLayout(mContext);
        for (int i = 0; i < questionTemplate.getQuestions().size(); i++) {
            QuestionInfo questionInfo = questionTemplate.getQuestions().get(i);
            for (int j = 0; j < questionInfo.getStems().size(); j++) {
                all++;
                View view = View.inflate(mContext, R.layout.db_layout_exam_car_item, null);
                view.setTag(R.id.tag_one, i);
                view.setTag(R.id.tag_two, j);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("inx", (int) view.getTag(R.id.tag_one));
                        intent.putExtra("qinx", (int) view.getTag(R.id.tag_two));
                        setResult(1, intent);
                        finish();
                    }
                });
                TextView text = (TextView) view.findViewById(R.id.textView);
                text.setText("" + all);

                ImageView img = (ImageView) view.findViewById(R.id.imgItem);
                // The marker icon follows the question's tag flag, so every stem of one question
                // shows it alike.
                if (questionInfo.isTag()) {
                    img.setVisibility(View.VISIBLE);
                }else {
                    img.setVisibility(View.GONE);
                }
                text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_yes));
                // In mode 0 every cell keeps the default background and the yes and no counters
                // stay 0.
                if (type == 1) {
                    // An unanswered stem counts as no; an answered one counts as yes and is judged
                    // by checkIsTrue.
                    if (isCheck(questionInfo.getStems().get(j))) {
                        no++;
                        text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_no));
                    } else {
                        yes++;
                        //是否全对
                        if (checkIsTrue(questionInfo.getStems().get(j))) {
                            text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_yes));
                        } else {
                            text.setBackgroundDrawable(getResources().getDrawable(R.drawable.db_exam_cuo));
                        }
                    }
                }
                f.addView(view);
            }

        }
        lineContent.addView(f);
        textViewAll.setText("全部 （" + all + ")");
        textViewYes.setText("已答 （" + yes + ")");
        textViewNo.setText("未答 （" + no + ")");

    }

}

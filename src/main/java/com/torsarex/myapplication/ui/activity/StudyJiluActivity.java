/*
 * Shows a paged list of study records for one product, with a row of tabs that switch which
 * product the list belongs to. PullRefreshAndLoadMoreHelper drives paging: its listener asks
 * getStudyRecord for records after the last shown record, and results go back through
 * loadingSuccess or straight to MultiStateView states. Tapping a record either opens
 * AnswerActivity or, for type 2, fetches the exam status and shows one of three prebuilt views in
 * the single shared AlertDialog. A long press shows the delete view instead. The studyRecord and
 * examId fields carry the chosen record from that tap to the dialog buttons that read them.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.ListStudyRecord;
import com.torsarex.myapplication.model.StudyRecord;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.StudyRecordAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习记录页面
 */

public class StudyJiluActivity extends BaseActivity {

    /**
     * Puts the product ID and tab list into the intent. The list is cast to Serializable, so a
     * List implementation that is not serializable throws ClassCastException here.
     */
    public static void actionStart(Context activity, String productID, List<KaoYanProjectInfoModel> listAll) {
        Intent mIntent = new Intent(activity, StudyJiluActivity.class);
        mIntent.putExtra("productID", productID);
        mIntent.putExtra("listAll", (Serializable) listAll);
        activity.startActivity(mIntent);
    }

    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    RecyclerView recyclerView;

    PullRefreshAndLoadMoreHelper mPLHelper;

    TextView textViewClean;
    /**
     * A tab tap overwrites this, so every later request and AnswerActivity launch uses the
     * selected tab's product.
     */
    String productID;//专业id
    LinearLayout rela;
    /**
     * Holds the tab views in the same order as listAll; setBeijing walks it to reset every tab.
     */
    List<TextView> list;
    List<KaoYanProjectInfoModel> listAll;

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        // This is an unchecked cast and gives null when the extra is absent. initView then builds
        // no tabs.
        listAll = (List<KaoYanProjectInfoModel>) extras.getSerializable("listAll");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_study_jilu;
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: mPLHelper only exists after initRecyclerView, so resetView and
        // loadingStart must follow both init calls.
        initView();
        initRecyclerView();

        mPLHelper.resetView();
        // Starts page one with no previous list; loadListData treats a null or empty list as a
        // first-page request with LastID null.
        mPLHelper.loadingStart(1, null);
    }

    LayoutInflater layoutInflater;


    /**
     * The four dialog content views below are inflated once in initView and swapped into
     * alertDialog by showDialog.
     */
    View view_delete;

    TextView textViewQueren;
    TextView textViewQuxiao;


    View view_start;
    TextView textViewStartQueren;
    TextView textViewStartQuxiao;

    View view_jixu;
    TextView textViewJixuChongxinStart;
    TextView textViewJixu;
    TextView textViewJixuQuxiao;

    View view_end;
    TextView textViewendRead;
    TextView textViewendChongxiStart;
    TextView textViewendQuxiao;

    AlertDialog alertDialog;

    /**
     * Set by studyRecordListion on every tap or long press; the delete and review buttons read
     * whatever record was chosen last.
     */
    StudyRecord studyRecord;
    String examId;//考试id

    /**
     * One listener serves the buttons of all four dialog views, dispatching on view ID, and each
     * branch dismisses the dialog. Start and restart pass "0" as the last AnswerActivity argument,
     * continue passes "1", and reviewing a finished exam passes the record's two request IDs with
     * 1 and "2".
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewQueren:
                    // The delete request runs asynchronously while the dialog closes at once; the
                    // list reloads only when the server reports success.
                    deleteStudyRecord(studyRecord);
                    alertDialog.dismiss();
                    break;
                case R.id.textViewQuxiao:
                    alertDialog.dismiss();

                    break;

                case R.id.textViewStartQueren:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true, "1", 0, "0");
                    break;
                case R.id.textViewStartQuxiao:
                    alertDialog.dismiss();

                    break;
                case R.id.textViewJixuChongxinStart:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true, "1", 0, "0");
                    break;
                case R.id.textViewJixu:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true, "1", 0, "1");
                    break;
                case R.id.textViewJixuQuxiao:
                    alertDialog.dismiss();

                    break;
                case R.id.textViewendRead:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, studyRecord.getRequestID(), studyRecord.getRequestID2(), true, "1", 1, "2");
                    break;
                case R.id.textViewendChongxiStart:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true, "1", 0, "0");
                    break;
                case R.id.textViewendQuxiao:
                    alertDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        initTitleBar("学习记录", (getResources().getColor(R.color.baise)), true);

        listStudyRecord = new ArrayList<>();
        textViewClean = $(R.id.textViewClean);
        textViewClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanAllStudyRecord();
            }
        });
        rela = $(R.id.rela);
        list = new ArrayList<>();
        // Without listAll no tabs are built, but the dialogs below still are.
        if (listAll == null) listAll = new ArrayList<>();
        // Builds one tab per listAll entry, tagged with that entry's ID, so a tap can copy the tag
        // into productID.
        for (int i = 0; i < listAll.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.db_layout_textview,null);
            textView.setTag(listAll.get(i).getID());
            textView.setText(listAll.get(i).getName());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // productID is updated before the reload so the new request uses the tapped
                    // product; setBeijing clears every tab first, then only this one is
                    // highlighted.
                    productID = (String) view.getTag();
                    setBeijing();
                    ((TextView) view).setTextColor(getResources().getColor(R.color.baise));
                    view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
                    // Resets and restarts paging from page one, the same sequence as the initial
                    // load.
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1, null);
                }
            });
            list.add(textView);
            rela.addView(textView);
        }

        setBeijing();
        // Highlights the tab whose tag matches the productID from the intent; if none matches,
        // every tab stays unselected.
        for (TextView t : list) {
            if (t.getTag().equals(productID)) {
                t.setTextColor(getResources().getColor(R.color.baise));
                t.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
            }
        }

        // One dialog is reused for all four views; showDialog only changes its content.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        layoutInflater = LayoutInflater.from(this);

        view_delete = layoutInflater.inflate(R.layout.layout_delete_dialog, null);
        textViewQueren = (TextView) view_delete.findViewById(R.id.textViewQueren);
        textViewQueren.setOnClickListener(onClickListener);
        textViewQuxiao = (TextView) view_delete.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);

        //开始考试
        view_start = layoutInflater.inflate(R.layout.layout_exam_start_dialog, null);
        textViewStartQueren = (TextView) view_start.findViewById(R.id.textViewStartQueren);
        textViewStartQueren.setOnClickListener(onClickListener);
        textViewStartQuxiao = (TextView) view_start.findViewById(R.id.textViewStartQuxiao);
        textViewStartQuxiao.setOnClickListener(onClickListener);

        //继续考试
        view_jixu = layoutInflater.inflate(R.layout.layout_exam_jixu_dialog, null);
        textViewJixuChongxinStart = (TextView) view_jixu.findViewById(R.id.textViewJixuChongxinStart);
        textViewJixuChongxinStart.setOnClickListener(onClickListener);
        textViewJixu = (TextView) view_jixu.findViewById(R.id.textViewJixu);
        textViewJixu.setOnClickListener(onClickListener);
        textViewJixuQuxiao = (TextView) view_jixu.findViewById(R.id.textViewJixuQuxiao);
        textViewJixuQuxiao.setOnClickListener(onClickListener);

        //考试结束
        view_end = layoutInflater.inflate(R.layout.layout_exam_end_dialog, null);
        textViewendRead = (TextView) view_end.findViewById(R.id.textViewendRead);
        // Made visible here whatever visibility the layout gives it.
        textViewendRead.setVisibility(View.VISIBLE);
        textViewendRead.setOnClickListener(onClickListener);
        textViewendChongxiStart = (TextView) view_end.findViewById(R.id.textViewendChongxiStart);
        textViewendChongxiStart.setOnClickListener(onClickListener);
        textViewendQuxiao = (TextView) view_end.findViewById(R.id.textViewendQuxiao);
        textViewendQuxiao.setOnClickListener(onClickListener);
    }

    /**
     * show() runs before setContentView because an AlertDialog installs its own layout when first
     * shown, which would replace a content view set earlier.
     */
    public void showDialog(View view) {
        alertDialog.show();
        alertDialog.setContentView(view);
    }

    /**
     * Resets every tab to the unselected color and background; callers then highlight the selected
     * one.
     */
    public void setBeijing() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(getResources().getColor(R.color.kemuhang_text));
            list.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_no_select));
        }
    }

    StudyRecordAdapter studyRecordAdapter;
    List<StudyRecord> listStudyRecord;

    private void initRecyclerView() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);

        //创建adapter
        studyRecordAdapter = new StudyRecordAdapter(mContext);
        // Routes the adapter's tap and long-press events to studyRecordListion, which sets
        // studyRecord before any dialog opens.
        studyRecordAdapter.setStudyRecordListion(studyRecordListion);


        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, recyclerView, studyRecordAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {

            }

            @Override
            public void loadListData(int page, List list) {
                // The next-page cursor is the ID of the last record already shown. If the list
                // holds records A, B and C, the request asks for records after C; a null or empty
                // list restarts from the first page.
                if (list == null || list.size() == 0) {
                    getStudyRecord(null);
                } else {
                    StudyRecord studyRecord = (StudyRecord) list.get(list.size() - 1);
                    getStudyRecord(studyRecord.getID());
                }
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed at any scroll position.
                return true;
            }
        });

        mPLHelper.addPullToRefrensh(ptrFrame);
        //增加自定义的加载更多样式
        mPLHelper.addLoadMoreView();
        //设置第一次加载显示的view
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);

    }

    /**
     * 清空所有记录
     */
    private void cleanAllStudyRecord() {
        // Clears every record of the current productID. Only success reloads from page one and
        // shows a toast; failures leave the list unchanged without notice.
        RequestApi.cleanAllStudyRecord(productID, "", new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
            }

            @Override
            public void onFailure(int retcode, String retmsg) {
            }

            @Override
            public void onSuccess(String data) {
                mPLHelper.resetView();
                mPLHelper.loadingStart(1, null);
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除记录
     */
    private void deleteStudyRecord(StudyRecord model) {
        // Deletes by model.getID(), where model is the record stored by the last long press.
        RequestApi.deleteStudyRecord(productID, "", model.getID(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
            }

            @Override
            public void onFailure(int retcode, String retmsg) {
            }

            @Override
            public void onSuccess(String data) {
                mPLHelper.resetView();
                mPLHelper.loadingStart(1, null);
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取学习记录
     */
    private void getStudyRecord(final String LastID) {
        // LastID is null for the first page. A token failure sets MultiStateView state 1 directly
        // rather than going through the helper.
        RequestApi.getStudyRecord(productID, "", LastID, new RequestApi.ResponseMoldel<ListStudyRecord>() {
            @Override
            public void onTokenFail() {
                multiStateView.setViewState(1);

            }

            @Override
            public void onFailure(int retcode, String retmsg) {
                mPLHelper.loadingFail(retmsg);
            }

            @Override
            public void onSuccess(ListStudyRecord data) {
                // An empty first page sets state 2 instead of handing the helper an empty list.
                // The page count is open: paging by LastID ends at the first empty page.
                if (data.getRecords().size() != 0)
                    mPLHelper.loadingSuccess(data.getRecords(), 100);
                else if (LastID == null)
                    multiStateView.setViewState(2);
            }
        });
    }

    /**
     * 获取考试场次状态：0：可以继续；1：已结束；-1：可以开始,可以重新开始
     */
    private void getExamStatu(final String id) {
        // id is the record's request ID; the reply is handed to showStatu together with it.
        RequestApi.getExamStatu(productID, "", id, new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
            }

            @Override
            public void onFailure(int retcode, String retmsg) {
            }

            @Override
            public void onSuccess(String data) {
                showStatu(data, id);
            }
        });
    }

    /**
     * examId is stored before parsing so the start, continue and restart buttons use it. The reply
     * is read as JSON with a Status field, so {"Status":"0"} shows the continue view. Unparsable
     * JSON or a missing field leaves status empty, and any value other than "-1", "0" or "1" shows
     * no dialog.
     */
    private void showStatu(String data, String examId) {
        this.examId = examId;
        String status = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            status = jsonObject.getString("Status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (status) {
            case "-1":
                showDialog(view_start);
                break;
            case "0":
                showDialog(view_jixu);
                break;
            case "1":
                showDialog(view_end);
                break;

        }
    }

    /**
     * Both handlers store the record first. A tap on type 7 opens AnswerActivity directly, type 2
     * goes through the exam-status lookup, and any other type does nothing.
     */
    StudyRecordAdapter.StudyRecordListion studyRecordListion = new StudyRecordAdapter.StudyRecordListion() {
        @Override
        public void setOnClickListener(StudyRecord studyRecord) {
            StudyJiluActivity.this.studyRecord = studyRecord;
            if (studyRecord.getType() == 7){
                AnswerActivity.actionStart(mContext, productID, studyRecord.getRequestID(), "0", 0);
            } else if (studyRecord.getType() == 2) {
                getExamStatu(studyRecord.getRequestID());
            }
        }

        @Override
        public void setOnLongClickListener(StudyRecord studyRecord) {
            StudyJiluActivity.this.studyRecord = studyRecord;
            showDialog(view_delete);
        }

    };

}

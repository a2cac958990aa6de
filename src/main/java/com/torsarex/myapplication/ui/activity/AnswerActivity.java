/*
 * Runs a question-answering screen whose mode comes from the "type" extra set by the actionStart
 * overloads: 0 for an exam answer sheet, 1 for a question template, 2 for one question by ID and 3
 * for the cuoti list. Each loader calls RequestApi, reworks the returned questions, builds an
 * XiTiPagerAdapter and hands it to initViewPager, so the views made in initView must exist before
 * any callback arrives. For exams, the answer sheet is copied into a local table through
 * ExamCarDBHelper, and questions are fetched in groups of 15 as pages are selected. Saved answers,
 * Biaoji flags, progress counts and the final hand-in are all read back from that table. A
 * background thread advances a minutes-and-seconds clock while the static timeIsStart flag holds,
 * and a Handler redraws it on the UI thread.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.db.ExamCarDBHelper;
import com.torsarex.myapplication.model.ExamAnswerSheetItem;
import com.torsarex.myapplication.model.ExamCar;
import com.torsarex.myapplication.model.OneQuestionInfo;
import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.model.QuestionTemplate;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.XiTiPagerAdapter;
import com.torsarex.myapplication.ui.view.View_item_ViewPager_ZiLiao;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends BaseActivity {

    /**
     * Filled by getBundleExtras. ReportID is read from the "ExamID2" extra and is used only to
     * view a finished exam. index is the group number sent to the server as a string; after a type
     * 1 or 3 load it becomes groupIndex + 1, so the next fetch asks for the following group.
     */
    String productID, questiontemplateID, index, ID, ExamID, ReportID;
    boolean isExam;
    /**
     * 0 means answering, and initView then starts with timeIsStart true; any other value means
     * review. It becomes 1 after a hand-in succeeds or when onActivityResult switches the pages to
     * review, and it is forwarded to the answer card and to the page views.
     */
    int isLook;
    /**
     * 0 exam, 1 template, 2 single question, 3 cuoti, as written by the four actionStart
     * overloads; a missing extra reads as 0.
     */
    int type;
    /**
     * Static, so one value is shared by every instance of this screen and is read by the timer
     * thread as well as the UI thread. initView resets it from isLook, lineTime clears it to
     * pause, textViewExamJixu sets it again, and a hand-in or a switch to review clears it.
     */
    public static boolean timeIsStart = true;
    /**
     * "0" starts a new exam, "1" continues one and "2" views a finished one; initViewsAndEvents
     * loads nothing for any other value.
     */
    String examStatus;

    RelativeLayout anser_title;
    View view_liulanshezhi;
    PopupWindow popupWindow;
    TextView textViewTitle, textViewTime;
    LinearLayout line;
    ImageView imgBlack, imgCollection, imgBiaoji, imgMore, imgDingshi;
    TextView textViewCollection, textViewBiaoji;
    LinearLayout lineTime, lineShoucang, lineBiaoji, lineDatika, lineShezhi, linejianxiao, linebaitian, lineyejian, linezengda;
    ImageView imgBaitian, imgYejian;

    View_item_ViewPager_ZiLiao view_item_ViewPager_ZiLiao;
    List<View> view_List;

    ViewPager viewpager;
    /**
     * Number of questions in the last group passed to setViewShuju.
     */
    public int dati_num = 0;
    XiTiPagerAdapter xiTiPagerAdapter;
    /**
     * One array per question holding one int per stem, handed to the adapter: zeros for template
     * and cuoti loads, ones for a single question. An entry stays null when a question's first
     * stem is null.
     */
    int[][] ints;

    /**
     * One listener serves the toolbar and the views inside every dialog and popup inflated in
     * initView, dispatching on view ID. questionInfo is the adapter's model at the current page,
     * or null before an adapter exists; the lineShoucang and lineBiaoji branches read the adapter
     * or questionTemplate themselves.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuestionInfo questionInfo = null;
            int weizhi = viewpager.getCurrentItem();

            if (xiTiPagerAdapter != null) {
                questionInfo = xiTiPagerAdapter.getListModel().get(weizhi);
            }

            switch (v.getId()) {
                case R.id.imgBlack:
                    // Backing out of a running exam asks first through the black dialog, whose
                    // buttons hand in with status 1, cancel, or hand in with status 0 and leave;
                    // in every other case the screen just closes.
                    if (questionInfo != null) {
                        if (isExam) {
                            if (timeIsStart) {
                                showDialog(black);
                                // showDialog leaves the window at top gravity, so callers set the
                                // placement they want afterwards: centered here, bottom for the
                                // menu below.
                                window.setGravity(Gravity.CENTER);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    break;
                case R.id.imgMore:
                    showDialog(inflate);
                    window.setGravity(Gravity.BOTTOM);
                    break;
                case R.id.textViewBiji:
                    // textViewBiji, textViewTiwen and textViewJiucuo live in the inflate menu;
                    // each opens its screen for the current question when one exists and closes
                    // the menu either way.
                    if (questionInfo != null) {
                        AddBijiActivity.actionStart(mContext, productID, questionInfo.getQuestionID(), 0);
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.textViewTiwen:
                    if (questionInfo != null) {
                        TiWenActivity.actionStart(mContext, productID, questionInfo);
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.textViewJiucuo:
                    if (questionInfo != null) {
                        JiuCuoActivity.actionStart(mContext, productID, questionInfo);
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.textViewQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.lineShoucang:
                    // The button stays disabled until addCollection or deleteCollection answers,
                    // since all three of their callbacks re-enable it; this stops a second tap
                    // from sending a second request in the meantime.
                    v.setEnabled(false);

                    int position;
                    QuestionInfo questionInfo2;
                    // For type 0 the collection state lives in the adapter's model list; other
                    // types read it from questionTemplate through getNowQuestionInfo. The local
                    // flag changes only once the server answers.
                    if (type == 0) {
                        position = viewpager.getCurrentItem();
                        questionInfo2 = xiTiPagerAdapter.getListModel().get(position);
                        if (examCollection()) {
                            deleteCollection(questionInfo2);
                        } else {
                            addCollection(questionInfo2);
                        }
                    } else {
                        if (getNowQuestionInfo().isFavorited()) {
                            deleteCollection(questionInfo);
                        } else {
                            addCollection(questionInfo);
                        }
                    }
                    break;
                case R.id.lineBiaoji:
                    // For type 0 the Biaoji flag is written to column 4 of the local table for the
                    // current page and stem, then read back to redraw the icon. Other types flip
                    // isTag on the in-memory questionTemplate only, so nothing is stored;
                    // initViewsAndEvents hides this button for types 1 to 3.
                    if (type == 0) {
                        if (examBiaoji()) {
                            setBiaojiStatu(false);
                        } else {
                            setBiaojiStatu(true);
                        }
                        setBiaojiTubiao(examBiaoji());
                    } else {
                        if (getNowQuestionInfo().isTag()) {
                            questionTemplate.getQuestions().get(viewpager.getCurrentItem()).setTag(false);
                        } else {
                            questionTemplate.getQuestions().get(viewpager.getCurrentItem()).setTag(true);
                        }
                        biaojiShow();
                    }

                    break;
                case R.id.lineDatika:
                    // Opens the answer card. While answering, the running clock is folded into
                    // time and sent with request code 0; in review the isLook value goes instead.
                    // Outside exams the whole template goes with type 1 and request code 1;
                    // onActivityResult acts on a jump only when the result code equals the request
                    // code.
                    if (isExam) {
                        if (isLook == 0) {
                            time = TimeUtil.geshihua(time_min, time_miao);
                            Intent intent = new Intent(AnswerActivity.this, ExamCarActivity.class);
                            intent.putExtra("productID", productID);
                            intent.putExtra("ExamID", ExamID);
                            intent.putExtra("time", time);
                            startActivityForResult(intent, 0);
                        } else {
                            Intent intent = new Intent(AnswerActivity.this, ExamCarActivity.class);
                            intent.putExtra("productID", productID);
                            intent.putExtra("ExamID", ExamID);
                            intent.putExtra("type", isLook);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        Intent intent = new Intent(AnswerActivity.this, ExamCarActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("questionTemplate", questionTemplate);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case R.id.textViewOut:
                    finish();
                    break;
                case R.id.textViewOk:
                    // Loads the next group for types 1 and 3 using index, which the previous load
                    // set to groupIndex + 1; after group 0, for example, the request asks for "1".
                    // Loading state 3 covers the pager until the callback replaces it.
                    multiStateViewCarPinPai.setViewState(3);
                    if (type == 1) {
                        getQuestionTemplate(index);
                    } else if (type == 3) {
                        getCuoti(index);
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.textViewXitiQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewOutExam:
                    // Hands in with status 0 and closes at once. commitExam submits straight away
                    // for status 0, and commitExam2 shows the score dialog only for status 1, so
                    // no dialog follows.
                    commitExam(0);
                    finish();
                    break;
                case R.id.linebaitian:
                    setReadMoshi(0);
                    break;
                case R.id.lineyejian:
                    setReadMoshi(1);
                    break;
                case R.id.linezengda:
                    setReadDaxiao(0);
                    break;
                case R.id.linejianxiao:
                    setReadDaxiao(1);
                    break;
                case R.id.lineShezhi:
                    // showPopupWindow toggles, so a second tap closes the popup.
                    showPopupWindow(view_liulanshezhi);
                    break;
                case R.id.lineTime:
                    // Pausing clears timeIsStart so the timer loop stops after its current sleep,
                    // then shows progress counted from the local table. alertDialog2 cannot be
                    // cancelled, so the pause lasts until textViewExamJixu is tapped.
                    timeIsStart = false;
                    textViewExamJixuContent.setText(xiuxiyixia());
                    showXiuxiDialog();
                    break;
                case R.id.textViewOkExam:
                    // Explicit hand-in; commitExam may stop at a confirmation dialog when
                    // unanswered rows remain.
                    commitExam(1);
                    break;
                case R.id.textViewQuxiaoExam:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewExamOkQueren:
                    // Reached from the score dialog after a successful hand-in; isLook has been
                    // set to 1 by commitExam2, so the answer card opens in review.
                    alertDialog.dismiss();
                    Intent intent = new Intent(AnswerActivity.this, ExamCarActivity.class);
                    intent.putExtra("productID", productID);
                    intent.putExtra("ExamID", ExamID);
                    intent.putExtra("type", isLook);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.textViewExamWeiwanchengQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewExamWeiwanchengQueren:
                    // Confirms handing in with questions left; commitExam2 sends the list, time,
                    // fenshu and status that commitExam already prepared, so that call must come
                    // first.
                    commitExam2();
                    break;
                case R.id.textViewExamJixu:
                    // Resuming starts a fresh timer thread; the paused one has left its loop or
                    // will on its next check, since timer no longer points at it.
                    alertDialog2.dismiss();
                    timeIsStart = true;
                    timer = new Thread(runnable);
                    timer.start();
                    break;
            }
        }
    };
    MultiStateView multiStateViewCarPinPai;

    QuestionTemplate questionTemplate;

    ExamCarDBHelper examCarDBHelper;

    /**
     * Clock parts written by the timer thread and read by the handler on the UI thread. time holds
     * the combined value: taken from the server on continue and view, and refreshed from the clock
     * before the answer card opens or a hand-in is built.
     */
    int time_min = 0;
    int time_miao = 0;
    int time = 0;
    volatile Thread timer;

    /**
     * Created on the UI thread during field setup, so its messages run there; what 1 redraws the
     * clock from time_min and time_miao.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    textViewTime.setText(geshihuaTime2(time_min, time_miao));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a background thread and ticks once a second while timeIsStart is true.
            // Seconds roll over at 60, so 59 s plus one tick becomes the next minute at 0 s.
            // Clearing the flag ends the loop after the current sleep, and so does a newer thread
            // taking the timer's place, so only one thread counts the ticks.
            while (timeIsStart && timer == Thread.currentThread()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time_miao++;
                if (time_miao >= 60) {
                    time_miao = 0;
                    time_min++;
                }

                // Views may only be touched on the UI thread, so each tick posts a message instead
                // of setting the text here.
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };

    LayoutInflater layoutInflater;
    /**
     * Dialog content views inflated once in initView and reused; alertDialog shows each of them
     * except view_xiuxiyixia, which goes in the non-cancelable alertDialog2.
     */
    View inflate, black, view_xiuxiyixia, view_exam_ok, getnext_lianxiti, view_exam_weiwancheng;
    TextView textViewOut;
    TextView textViewJiucuo, textViewQuxiao, textViewTiwen, textViewBiji;
    TextView textViewOk, textViewXitiQuxiao;
    AlertDialog alertDialog, alertDialog2;
    WindowManager.LayoutParams layoutParams;
    Window window;
    TextView textViewOkExam, textViewQuxiaoExam, textViewOutExam;
    TextView textViewExamWeiwanchengTitle, textViewExamJixuContent;
    TextView textViewExamWeiwanchengQueren, textViewExamWeiwanchengQuxiao;
    TextView textViewExamOkContent, textViewExamOkQueren, textViewExamJixu;

    View_item_ViewPager_ZiLiao.ToNextPage toNextPage_quanbu;
    /**
     * True only while the user is dragging; onPageScrolled reads and clears it so a drag past the
     * last page acts once.
     */
    boolean viewpagerIsChange = false;
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Runs on every scroll frame, so the collection and Biaoji icons follow the page under
            // the finger. Exams read the adapter model and the local table; other types read
            // questionTemplate.
            if (isExam) {
                setCollectionTubiao(examCollection());
                setBiaojiTubiao(examBiaoji());
            } else {
                colletionShow();
                biaojiShow();
            }

            // A drag that reports a zero-pixel offset on the last page means the user pulled past
            // the end. Type 0 then opens the answer card, types 1 and 3 offer the next group, and
            // type 2 does nothing. With 100 pages, count is 99 and the trigger needs position 99.
            int count = xiTiPagerAdapter.getCount() - 1;

            if (viewpagerIsChange && //     手势不是停顿的    状态
                    position == count && //       位置是 自己数据的  总个数 减 1
                    positionOffsetPixels == 0) {     //       移动的偏移量    0
                if (type == 0) {
                    if (isLook == 0) {
                        time = TimeUtil.geshihua(time_min, time_miao);
                        Intent intent = new Intent(AnswerActivity.this, ExamCarActivity.class);
                        intent.putExtra("productID", productID);
                        intent.putExtra("ExamID", ExamID);
                        intent.putExtra("time", time);
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(AnswerActivity.this, ExamCarActivity.class);
                        intent.putExtra("productID", productID);
                        intent.putExtra("ExamID", ExamID);
                        intent.putExtra("type", isLook);
                        startActivityForResult(intent, 0);
                    }
                } else if (type == 1) {
                    showDialog(getnext_lianxiti);
                    window.setGravity(Gravity.BOTTOM);
                } else if (type == 3) {
                    showDialog(getnext_lianxiti);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
            // Cleared after the first frame and set again only when the scroll state returns to
            // dragging, so one drag fires the end action at most once.
            viewpagerIsChange = false;
        }

        @Override
        public void onPageSelected(int position) {
            View_item_ViewPager_ZiLiao childAt = (View_item_ViewPager_ZiLiao) xiTiPagerAdapter.getViews().get(position);

            // When the page view's isLoaded flag is false, the loading state is shown and the group for
            // this position is fetched.
            if (!childAt.isLoaded) {
                multiStateViewCarPinPai.setViewState(3);
                // Groups hold 15 questions and are sent numbered from 1: position 31 gives 31 / 15
                // = 2, plus 1, so "3" is requested.
                String pages = (position / 15 + 1) + "";
                getExam(pages, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            viewpagerIsChange = (state == ViewPager.SCROLL_STATE_DRAGGING);
        }
    };

    /**
     * Exam entry, type 0. The report ID travels under "ExamID2", and examStatus picks start,
     * continue or view.
     */
    public static void actionStart(Context context, String productID, String ExamID, String ReportID, boolean isExam, String index, int isLook, String examStatus) {
        Intent i = new Intent(context, AnswerActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("index", index);
        i.putExtra("isLook", isLook);
        i.putExtra("ExamID", ExamID);
        i.putExtra("ExamID2", ReportID);
        i.putExtra("isExam", isExam);
        i.putExtra("type", 0);
        i.putExtra("examStatus", examStatus);
        context.startActivity(i);
    }

    /**
     * Template entry, type 1, carrying the template ID; initViewsAndEvents asks for the first
     * group with a null index.
     */
    public static void actionStart(Context context, String productID, String questiontemplateID, String index, int isLook) {
        Intent i = new Intent(context, AnswerActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("questiontemplateID", questiontemplateID);
        i.putExtra("index", index);
        i.putExtra("isLook", isLook);
        i.putExtra("type", 1);
        context.startActivity(i);
    }

    /**
     * Cuoti entry, type 3.
     */
    public static void actionStart(Context context, String productID, String index, int isLook, boolean cuoti) {
        Intent i = new Intent(context, AnswerActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("index", index);
        i.putExtra("isLook", isLook);
        i.putExtra("type", 3);
        i.putExtra("cuoti", cuoti);
        context.startActivity(i);
    }

    /**
     * Single-question entry, type 2, fetched by ID.
     */
    public static void actionStart(Context context, String productID, String ID, int isLook) {
        Intent i = new Intent(context, AnswerActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("ID", ID);
        i.putExtra("isLook", isLook);
        i.putExtra("type", 2);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Absent string extras come back as null, isLook and type default to 0 and isExam to
        // false; a bare intent therefore matches no branch in initViewsAndEvents and loads
        // nothing.
        productID = extras.getString("productID");
        questiontemplateID = extras.getString("questiontemplateID");
        index = extras.getString("index");
        ID = extras.getString("ID");
        ExamID = extras.getString("ExamID");
        ReportID = extras.getString("ExamID2");
        isExam = extras.getBoolean("isExam");
        isLook = extras.getInt("isLook", 0);
        type = extras.getInt("type", 0);
        examStatus = extras.getString("examStatus");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xi_ti;
    }

    @Override
    protected void initViewsAndEvents() {
        // The helper and views must exist before any request, because every loader's callback
        // writes to the table or the views. Loading state 3 stays until a callback sets 0, 1 or 2.
        examCarDBHelper = new ExamCarDBHelper(mContext);
        initView();

        multiStateViewCarPinPai.setViewState(3);

        if (isExam) {
            if ("0".equals(examStatus)) {
                examCarChushihua();
            } else if ("1".equals(examStatus)) {
                examCarWriting();
            } else if ("2".equals(examStatus)) {
                examCarReading();
            }
        } else {       //        做模拟题时的做题状态
            // lineBiaoji is hidden for types 1, 2 and 3; type 2 also hides the answer card, since
            // one question has no sheet to jump around.
            if (type == 1) {
                getQuestionTemplate(null);
                lineBiaoji.setVisibility(View.GONE);
            } else if (type == 2) {
                lineBiaoji.setVisibility(View.GONE);
                lineDatika.setVisibility(View.GONE);
                getOneTiDetail();
            } else if (type == 3) {
                textViewTitle.setText("错题重做");
                lineBiaoji.setVisibility(View.GONE);
                getCuoti(null);
            }
        }
        // Safe to run before data arrives, since it only recolors the toolbar, bars and pager.
        setXitiBackground();
    }

    private void initView() {
        // The static flag may still hold a value left by an earlier instance, so it is reset here
        // from isLook.
        if (isLook == 0) {
            timeIsStart = true;
        } else {
            timeIsStart = false;
        }
        line = $(R.id.line);
        anser_title = $(R.id.anser_title);
        textViewTitle = $(R.id.textViewTitle);
        imgBlack = $(R.id.imgBlack, onClickListener);
        imgMore = $(R.id.imgMore, onClickListener);

        textViewTime = $(R.id.textViewTime);
        lineTime = $(R.id.lineTime, onClickListener);
        // Stays disabled until getExam loads the group for page 0, which also starts the clock.
        lineTime.setEnabled(false);
        imgDingshi = $(R.id.imgDingshi);

        // Exams show the clock in place of the title; viewing a finished exam hides the clock as
        // well.
        if (isExam) {
            lineTime.setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.GONE);
        } else {
            lineTime.setVisibility(View.GONE);
            textViewTitle.setVisibility(View.VISIBLE);
        }

        if ("2".equals(examStatus)) {
            lineTime.setVisibility(View.GONE);
        }

        multiStateViewCarPinPai = $(R.id.multiStateViewCarPinPai);
        viewpager = $(R.id.viewpager);

        lineShoucang = $(R.id.lineShoucang, onClickListener);
        imgCollection = $(R.id.imgCollection);
        textViewCollection = $(R.id.textViewCollection);

        lineBiaoji = $(R.id.lineBiaoji, onClickListener);
        imgBiaoji = $(R.id.imgBiaoji);
        textViewBiaoji = $(R.id.textViewBiaoji);

        lineDatika = $(R.id.lineDatika, onClickListener);
        lineShezhi = $(R.id.lineShezhi, onClickListener);

        view_List = new ArrayList<>();

        layoutInflater = LayoutInflater.from(this);
        inflate = layoutInflater.inflate(R.layout.db_layout_more_aletdialog, null);
        inflate.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
        textViewTiwen = (TextView) inflate.findViewById(R.id.textViewTiwen);
        textViewTiwen.setOnClickListener(onClickListener);
        textViewBiji = (TextView) inflate.findViewById(R.id.textViewBiji);
        textViewBiji.setOnClickListener(onClickListener);
        textViewJiucuo = (TextView) inflate.findViewById(R.id.textViewJiucuo);
        textViewJiucuo.setOnClickListener(onClickListener);
        textViewQuxiao = (TextView) inflate.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);

        getnext_lianxiti = layoutInflater.inflate(R.layout.db_layout_alertdialog_getnext_lianxiti, null);
        getnext_lianxiti.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
        textViewOk = (TextView) getnext_lianxiti.findViewById(R.id.textViewOk);
        textViewOk.setOnClickListener(onClickListener);
        textViewXitiQuxiao = (TextView) getnext_lianxiti.findViewById(R.id.textViewXitiQuxiao);
        textViewXitiQuxiao.setOnClickListener(onClickListener);
        textViewOut = (TextView) getnext_lianxiti.findViewById(R.id.textViewOut);
        textViewOut.setOnClickListener(onClickListener);

        black = layoutInflater.inflate(R.layout.db_layout_alertdialog_black, null);
        black.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
        textViewOkExam = (TextView) black.findViewById(R.id.textViewOkExam);
        textViewOkExam.setOnClickListener(onClickListener);
        textViewQuxiaoExam = (TextView) black.findViewById(R.id.textViewQuxiaoExam);
        textViewQuxiaoExam.setOnClickListener(onClickListener);
        textViewOutExam = (TextView) black.findViewById(R.id.textViewOutExam);
        textViewOutExam.setOnClickListener(onClickListener);

        view_liulanshezhi = layoutInflater.inflate(R.layout.layout_liulanshezhi, null);
        imgBaitian = (ImageView) view_liulanshezhi.findViewById(R.id.imgBaitian);
        imgYejian = (ImageView) view_liulanshezhi.findViewById(R.id.imgYejian);

        // Marks the stored reading mode: 0 selects the baitian icon, any other value the yejian
        // icon.
        if (CustomPreferences.getReadMoshi() == 0) {
            imgBaitian.setImageDrawable(getResources().getDrawable(R.drawable.db_baitian_xuanzhong));
            imgYejian.setImageDrawable(getResources().getDrawable(R.drawable.db_yejian));
        } else {
            imgBaitian.setImageDrawable(getResources().getDrawable(R.drawable.db_baitian));
            imgYejian.setImageDrawable(getResources().getDrawable(R.drawable.db_yejian_xuanzhong));
        }

        linebaitian = (LinearLayout) view_liulanshezhi.findViewById(R.id.linebaitian);
        linebaitian.setOnClickListener(onClickListener);
        lineyejian = (LinearLayout) view_liulanshezhi.findViewById(R.id.lineyejian);
        lineyejian.setOnClickListener(onClickListener);
        linezengda = (LinearLayout) view_liulanshezhi.findViewById(R.id.linezengda);
        linezengda.setOnClickListener(onClickListener);
        linejianxiao = (LinearLayout) view_liulanshezhi.findViewById(R.id.linejianxiao);
        linejianxiao.setOnClickListener(onClickListener);

        view_exam_weiwancheng = layoutInflater.inflate(R.layout.layout_examing_commit_weiwancheng_dialog, null);
        textViewExamWeiwanchengTitle = (TextView) view_exam_weiwancheng.findViewById(R.id.textViewExamWeiwanchengTitle);
        textViewExamWeiwanchengQueren = (TextView) view_exam_weiwancheng.findViewById(R.id.textViewExamWeiwanchengQueren);
        textViewExamWeiwanchengQueren.setOnClickListener(onClickListener);
        textViewExamWeiwanchengQuxiao = (TextView) view_exam_weiwancheng.findViewById(R.id.textViewExamWeiwanchengQuxiao);
        textViewExamWeiwanchengQuxiao.setOnClickListener(onClickListener);

        view_exam_ok = layoutInflater.inflate(R.layout.layout_examing_commit_ok_dialog, null);
        textViewExamOkContent = (TextView) view_exam_ok.findViewById(R.id.textViewExamOkContent);
        textViewExamOkQueren = (TextView) view_exam_ok.findViewById(R.id.textViewExamOkQueren);
        textViewExamOkQueren.setOnClickListener(onClickListener);

        view_xiuxiyixia = layoutInflater.inflate(R.layout.layout_examing_xiuxiyixia_dialog, null);
        textViewExamJixuContent = (TextView) view_xiuxiyixia.findViewById(R.id.textViewExamJixuContent);
        textViewExamJixu = (TextView) view_xiuxiyixia.findViewById(R.id.textViewExamJixu);
        textViewExamJixu.setOnClickListener(onClickListener);
        // alertDialog is reused by showDialog and showExamDialog with different contents.
        // alertDialog2 cannot be cancelled by back or by an outside touch, so the pause dialog
        // closes only through textViewExamJixu.
        alertDialog = new AlertDialog.Builder(this, R.style.alertdialog_style_wrap_content).create();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        alertDialog2 = builder.create();

    }

    /**
     * 試卷中的   彈出框
     */
    public void showExamDialog(View view) {
        // The content is replaced after show() and the decor padding removed so the layout fills
        // the window; gravity goes back to center because showDialog leaves it at top.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.setContentView(view);
        window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
    }

    public void showXiuxiDialog() {
        // The same pause view is reattached on each pause, keeping the progress text set just
        // before.
        alertDialog2.show();
        alertDialog2.setContentView(view_xiuxiyixia);
    }

    /**
     * 设置模式 ：白天 夜间
     */
    public void setReadMoshi(int mode) {

        // Does nothing when the mode is already stored. Mode 1 gives night colors and any other
        // value day colors for the popup and its icons; the mode is then saved and the toolbar and
        // pages redrawn, which needs an adapter to exist.
        boolean b = false;
        if (CustomPreferences.getReadMoshi() != mode) {
            if (mode == 1) {
                b = true;
            } else {
                b = false;
            }

            if (b) {
                view_liulanshezhi.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
            } else {
                view_liulanshezhi.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
            }

            if (!b) {
                imgBaitian.setImageDrawable(getResources().getDrawable(R.drawable.db_baitian_xuanzhong));
                imgYejian.setImageDrawable(getResources().getDrawable(R.drawable.db_yejian));
            } else {
                imgBaitian.setImageDrawable(getResources().getDrawable(R.drawable.db_baitian));
                imgYejian.setImageDrawable(getResources().getDrawable(R.drawable.db_yejian_xuanzhong));
            }

            CustomPreferences.setReadMoshi(mode);
            setXitiBackground();
            xiTiPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置 阅读   大小
     */
    public void setReadDaxiao(int action) {
        // Levels run -1, 0, 1; action 0 steps up and 1 steps down. From 0, up gives 1 and down
        // gives -1; at either end a toast is shown and nothing is saved. A stored value outside
        // the range matches no branch and is saved back unchanged.
        int readDaxiao = CustomPreferences.getReadDaxiao();

        if (action == 0) {
            if (readDaxiao == -1) {
                readDaxiao = 0;
            } else if (readDaxiao == 0) {
                readDaxiao = 1;
            } else if (readDaxiao == 1) {
                Toast.makeText(mContext, "已是最大了！", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (action == 1) {
            if (readDaxiao == -1) {
                Toast.makeText(mContext, "已是最小了！", Toast.LENGTH_SHORT).show();
                return;
            } else if (readDaxiao == 0) {
                readDaxiao = -1;
            } else if (readDaxiao == 1) {
                readDaxiao = 0;
            }
        }

        CustomPreferences.setReadDaxiao(readDaxiao);
        xiTiPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置   做题页面 颜色
     */
    public void setXitiBackground() {
        // Mode 0 is day and 1 night; any other stored value leaves the current colors in place.
        int readMoshi = CustomPreferences.getReadMoshi();
        if (readMoshi == 0) {
            textViewTitle.setTextColor(getResources().getColor(R.color.baise));
            textViewTime.setTextColor(getResources().getColor(R.color.baise));
            imgDingshi.setImageDrawable(getResources().getDrawable(R.drawable.db_dingshi));

            line.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
            anser_title.setBackgroundDrawable(getResources().getDrawable(R.color.text_title));
            imgBlack.setImageDrawable(getResources().getDrawable(R.drawable.db_fanhui));
            imgMore.setImageDrawable(getResources().getDrawable(R.drawable.db_more));
            viewpager.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
        } else if (readMoshi == 1) {
            textViewTitle.setTextColor(getResources().getColor(R.color.timu_yejian));
            textViewTime.setTextColor(getResources().getColor(R.color.timu_yejian));
            imgDingshi.setImageDrawable(getResources().getDrawable(R.drawable.db_dingshi_yejian));

            line.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
            anser_title.setBackgroundDrawable(getResources().getDrawable(R.color.xiti_biaoti));
            imgBlack.setImageDrawable(getResources().getDrawable(R.drawable.db_fanhui_yejian));
            imgMore.setImageDrawable(getResources().getDrawable(R.drawable.db_more_yejian));
            viewpager.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
        }
    }

    /**
     * 实现 接收返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // "inx" is the outer page and "qinx" the stem within it, both defaulting to 0 when absent.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            int inx = data.getIntExtra("inx", 0);
            int qinx = data.getIntExtra("qinx", 0);
            toZhidingWeizhi(inx, qinx);
        }

        if (requestCode == 1 && resultCode == 1 && data != null) {
            int inx = data.getIntExtra("inx", 0);
            int qinx = data.getIntExtra("qinx", 0);
            toZhidingWeizhi(inx, qinx);
        }

        // Result code 3 switches the pages to review. Otherwise review is forced whenever the
        // clock is stopped, which covers returns after a hand-in and launches with isLook nonzero;
        // both paths need an adapter. This runs for every result, whatever the request code.
        if (resultCode == 3) {
            timeIsStart = false;
            lineTime.setVisibility(View.GONE);
            isLook = 1;
            xiTiPagerAdapter.setViewIsLook();
            xiTiPagerAdapter.notifyDataSetChanged();
        } else {
            if (!timeIsStart) {
                lineTime.setVisibility(View.GONE);
                isLook = 1;
                xiTiPagerAdapter.setViewIsLook();
                xiTiPagerAdapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 阅读设置界面
     */
    public void showPopupWindow(View view) {
        // A second call dismisses and forgets the popup, so lineShezhi toggles it. The background
        // follows the stored mode: 1 night, anything else day.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            /**
             * 背景调节
             */
            boolean b = false;
            int readMoshi = CustomPreferences.getReadMoshi();
            if (readMoshi == 1) {
                b = true;
            } else {
                b = false;
            }

            if (b) {
                view_liulanshezhi.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
            } else {
                view_liulanshezhi.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
            }
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setTouchable(true);

            // Placed from the top of the screen at y = screenHeight minus twice the height of
            // line; a 1920-pixel screen and a 100-pixel line give y 1720.
            int height = line.getHeight();

            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            popupWindow.showAtLocation(line,
                    Gravity.TOP, 0,
                    (screenHeight - height * 2));
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog(View inflate) {
        // Stretches the dialog to the display width with wrapped height and top gravity; callers
        // wanting another placement set it afterwards through window. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the dialog take soft-keyboard input.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        layoutParams.width = d.getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.setContentView(inflate, layoutParams);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 获得当前题目
     */
    public QuestionInfo getNowQuestionInfo() {
        // Indexes questionTemplate by page, so the current page must be inside the loaded list;
        // the type 0 branches use examCollection and examBiaoji instead.
        int currentItem = viewpager.getCurrentItem();
        QuestionInfo questionInfo = questionTemplate.getQuestions().get(currentItem);
        return questionInfo;
    }

    /**
     * 模拟考试 进入
     */
    public void examCarChushihua() {
        // Starting an exam: the server's answer sheet replaces the local table, then the adapter
        // is sized from the last item's inx plus 1, so a last inx of 99 gives 100 pages. An empty
        // sheet leaves the loading view up. Question content arrives later through initViewPager
        // and getExam.
        RequestApi.examCarChushihua(productID, "", ExamID, new RequestApi.ResponseMoldel<ExamCar>() {

            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(ExamCar data) {
                if (data != null && data.getSheetItems().size() != 0) {
                    // The first cursor is walked only for logging. The delete runs only when
                    // selectAll finds at least one row, so an empty table goes straight to the
                    // inserts.
                    Cursor cursor = examCarDBHelper.select();
                    while (cursor.moveToNext()) {
                        Log.i("System.out", cursor.getString(0));
                    }
                    cursor.close();

                    Cursor cursor1 = examCarDBHelper.selectAll();
                    if (cursor1.moveToNext()) {
                        Log.i("System.out", cursor1.getString(0));
                        examCarDBHelper.delete();
                    }
                    cursor1.close();

                    for (ExamAnswerSheetItem e : data.getSheetItems()) {
                        examCarDBHelper.insertExamAnswerSheetItem(e);
                        Log.e("onSuccess: ", "das");
                    }

                    xiTiPagerAdapter = new XiTiPagerAdapter(AnswerActivity.this, data.getSheetItems().get(data.getSheetItems().size() - 1).getInx() + 1, isLook, isExam, productID);
                    initViewPager();
                }
            }
        });
    }

    /**
     * 模拟考试 继续作答
     */
    public void examCarWriting() {
        RequestApi.examCarWriting(productID, "", ExamID, new RequestApi.ResponseMoldel<ExamCar>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(ExamCar data) {
                if (data != null && data.getSheetItems().size() != 0) {
                    // Continuing differs from starting by taking time from getElapsedMinutes;
                    // getshihuaTime later splits it with / 60 and % 60.
                    time = data.getElapsedMinutes();
                    Cursor cursor = examCarDBHelper.select();
                    while (cursor.moveToNext()) {
                        Log.i("System.out", cursor.getString(0));
                    }
                    cursor.close();

                    Cursor cursor1 = examCarDBHelper.selectAll();
                    if (cursor1.moveToNext()) {
                        Log.i("System.out", cursor1.getString(0));
                        examCarDBHelper.delete();
                    }
                    cursor1.close();

                    for (ExamAnswerSheetItem e : data.getSheetItems()) {
                        examCarDBHelper.insertExamAnswerSheetItem(e);
                        Log.e("onSuccess: ", "das");
                    }

                    xiTiPagerAdapter = new XiTiPagerAdapter(AnswerActivity.this, data.getSheetItems().get(data.getSheetItems().size() - 1).getInx() + 1, isLook, isExam, productID);
                    initViewPager();
                }
            }
        });
    }

    /**
     * 模拟考试 查看
     */
    public void examCarReading() {
        // Viewing a finished exam uses ReportID, while starting and continuing use ExamID.
        RequestApi.examCarReading(productID, "", ReportID, new RequestApi.ResponseMoldel<ExamCar>() {

            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(ExamCar data) {
                if (data != null && data.getSheetItems().size() != 0) {
                    // Viewing also takes time from the server, and the rows inserted here are what
                    // getExam reads back to show the handed-in answers.
                    time = data.getElapsedMinutes();
                    Cursor cursor = examCarDBHelper.select();
                    while (cursor.moveToNext()) {
                        Log.i("System.out", cursor.getString(0));
                    }
                    cursor.close();

                    Cursor cursor1 = examCarDBHelper.selectAll();
                    if (cursor1.moveToNext()) {
                        Log.i("System.out", cursor1.getString(0));
                        examCarDBHelper.delete();
                    }
                    cursor1.close();

                    for (ExamAnswerSheetItem e : data.getSheetItems()) {
                        examCarDBHelper.insertExamAnswerSheetItem(e);
                        Log.e("onSuccess: ", "das");
                    }

                    xiTiPagerAdapter = new XiTiPagerAdapter(AnswerActivity.this, data.getSheetItems().get(data.getSheetItems().size() - 1).getInx() + 1, isLook, isExam, productID);
                    initViewPager();
                }
            }
        });
    }

    /**
     * 模拟考试   题目
     */
    public void getExam(String index, final int position) {
        // index is the 1-based group string and position the page to show once the group is in
        // place.
        RequestApi.getExam(productID, "", ExamID, index, new RequestApi.ResponseMoldel<QuestionTemplate>() {

            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(QuestionTemplate data) {
                Gson gson = new Gson();
                multiStateViewCarPinPai.setViewState(0);

                List<QuestionInfo> list = new ArrayList<>();
                for (QuestionInfo q : data.getQuestions()) {
                    // Template 23 questions share stem 0's option list: with three stems, stems 1
                    // and 2 receive stem 0's options. The same pass runs in every loader.
                    if (23 == q.getTemplete()) {
                        for (int i = 1; i < q.getStems().size(); i++) {
                            q.getStems().get(i).setOptions(q.getStems().get(0).getOptions());
                        }
                    }
                    list.add(q);
                }
                data.setQuestions(list);

                /**
                 * 读取数据库内保存的数据
                 */
                questionTemplate = data;
                // When continuing an unfinished exam or viewing a handed-in one, saved answers are
                // restored from the local table. Rows are matched by question ID and stem position.
                // Column 2 holds a JSON list of checked option indexes, and a non-zero column 3
                // marks the stem as answered.
                if ("1".equals(examStatus) || "2".equals(examStatus)) {
                    for (int i = 0; i < data.getQuestions().size(); i++) {
                        QuestionInfo questionInfo = data.getQuestions().get(i);
                        for (int j = 0; j < questionInfo.getStems().size(); j++) {
                            Cursor cursor = examCarDBHelper.selectOne2(questionInfo.getQuestionID(), (j + ""));
                            while (cursor.moveToNext()) {
                                List<Integer> list2 = gson.fromJson(cursor.getString(2), new TypeToken<List<Integer>>() {
                                }.getType());
                                data.getQuestions().get(i).getStems().get(j).setCheckIndexs(list2);

                                boolean check;
                                if (cursor.getInt(3) != 0) {
                                    check = true;
                                } else {
                                    check = false;
                                }
                                data.getQuestions().get(i).getStems().get(j).setCheck(check);
                            }
                            cursor.close();
                        }
                    }
                }

                // The group loaded for page 0 starts the clock from time and enables pause; later
                // groups leave the running clock alone.
                if (position == 0) {
                    getshihuaTime(time);
                    lineTime.setEnabled(true);
                }
                setViewShuju(data, position);
            }
        });
    }

    /**
     * 计时方法: 分 : 秒    (开始计时)
     */
    public void getshihuaTime(int time) {
        // time 125 gives 2 minutes 5 seconds, shown as "02:05". Any older thread's loop ends
        // because timer now names the new one.
        time_min = time / 60;
        time_miao = time % 60;
        textViewTime.setText(geshihuaTime2(time_min, time_miao));
        timer = new Thread(runnable);
        timer.start();
    }

    /**
     * 时间   (格式化)
     */
    public String geshihuaTime2(int min, int miao) {
        // Pads each part below 10: (3, 7) gives "03:07"; minutes past 99 print in full, as
        // "123:07".
        StringBuffer stringBuffer = new StringBuffer();
        if (min < 10) {
            stringBuffer.append("0" + min + ":");
        } else {
            stringBuffer.append(min + ":");
        }

        if (miao < 10) {
            stringBuffer.append("0" + miao);
        } else {
            stringBuffer.append(miao);
        }
        return stringBuffer.toString();
    }

    /**
     * 练习题目
     */
    public void getQuestionTemplate(String index) {
        RequestApi.getQuestionTemplate(productID, "", questiontemplateID, index, new RequestApi.ResponseMoldel<QuestionTemplate>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(QuestionTemplate data) {
                // An empty or missing list shows state 2 and leaves any earlier adapter in place.
                if (data.getQuestions() != null && data.getQuestions().size() != 0) {
                    multiStateViewCarPinPai.setViewState(0);

                    List<QuestionInfo> list = new ArrayList<>();

                    for (QuestionInfo q : data.getQuestions()) {
                        if (23 == q.getTemplete()) {
                            for (int i = 1; i < q.getStems().size(); i++) {
                                q.getStems().get(i).setOptions(q.getStems().get(0).getOptions());
                            }
                        }
                        list.add(q);
                    }
                    data.setQuestions(list);

                    // Stems are numbered across the group from 1: questions with 2 and 3 stems get
                    // 1, 2 and 3, 4, 5, and TIMU_NUMBER becomes 5. A question whose first stem is
                    // null counts as one and its ints entry stays null.
                    int timi_number = 0;
                    ints = new int[data.getQuestions().size()][];
                    for (int i = 0; i < data.getQuestions().size(); i++) {
                        data.getQuestions().get(i).setIndex(i);

                        if (data.getQuestions().get(i).getStems().get(0) != null) {
                            int[] ints1 = new int[data.getQuestions().get(i).getStems().size()];
                            for (int j = 0; j < data.getQuestions().get(i).getStems().size(); j++) {
                                ints1[j] = 0;
                                data.getQuestions().get(i).getStems().get(j).setIndex(timi_number + j + 1);
                            }
                            ints[i] = ints1;
                            timi_number += data.getQuestions().get(i).getStems().size();
                        } else {
                            timi_number += 1;
                        }
                    }
                    Changliang.TIMU_NUMBER = timi_number;
                    questionTemplate = data;
                    // Prepares the next textViewOk request to fetch the following group.
                    AnswerActivity.this.index = (data.getGroupIndex() + 1) + "";
                    xiTiPagerAdapter = new XiTiPagerAdapter(AnswerActivity.this, data.getQuestions(), ints, isExam, true, data.getGroupIndex(), productID);

                    initViewPager();
                } else {
                    multiStateViewCarPinPai.setViewState(2);
                }
            }
        });
    }

    /**
     * 错题重做
     */
    private void getCuoti(String index) {
        RequestApi.getCuoti(productID, "", index, new RequestApi.ResponseMoldel<QuestionTemplate>() {

            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(QuestionTemplate data) {
                // Here the empty check comes first and returns early with state 2.
                if (data.getQuestions() == null || data.getQuestions().size() == 0) {
                    multiStateViewCarPinPai.setViewState(2);
                    return;
                }
                multiStateViewCarPinPai.setViewState(0);

                List<QuestionInfo> list = new ArrayList<>();

                for (QuestionInfo q : data.getQuestions()) {
                    if (23 == q.getTemplete()) {
                        for (int i = 1; i < q.getStems().size(); i++) {
                            q.getStems().get(i).setOptions(q.getStems().get(0).getOptions());
                        }
                    }
                    list.add(q);
                }
                data.setQuestions(list);

                int timi_number = 0;
                ints = new int[data.getQuestions().size()][];
                for (int i = 0; i < data.getQuestions().size(); i++) {
                    data.getQuestions().get(i).setIndex(i);

                    if (data.getQuestions().get(i).getStems().get(0) != null) {
                        int[] ints1 = new int[data.getQuestions().get(i).getStems().size()];
                        for (int j = 0; j < data.getQuestions().get(i).getStems().size(); j++) {
                            ints1[j] = 0;
                            data.getQuestions().get(i).getStems().get(j).setIndex(timi_number + j + 1);
                        }
                        ints[i] = ints1;
                        timi_number += data.getQuestions().get(i).getStems().size();
                    } else {
                        timi_number += 1;
                    }
                }
                Changliang.TIMU_NUMBER = timi_number;
                questionTemplate = data;
                AnswerActivity.this.index = (data.getGroupIndex() + 1) + "";
                xiTiPagerAdapter = new XiTiPagerAdapter(AnswerActivity.this, data.getQuestions(), ints, isExam, true, data.getGroupIndex(), productID);

                initViewPager();
            }
        });
    }

    /**
     * 显示一道题的详情
     */
    public void getOneTiDetail() {
        RequestApi.getOneTiDetail(productID, "", ID, new RequestApi.ResponseMoldel<OneQuestionInfo>() {

            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onSuccess(OneQuestionInfo data) {
                multiStateViewCarPinPai.setViewState(0);

                if (23 == data.getQuestion().getTemplete()) {
                    for (int i = 1; i < data.getQuestion().getStems().size(); i++) {
                        data.getQuestion().getStems().get(i).setOptions(data.getQuestion().getStems().get(0).getOptions());
                    }
                }

                // Wraps the one question in a fresh template with one int per stem set to 1, where
                // template loads use 0; no group index is set, and a drag past the end does
                // nothing for type 2.
                ints = new int[1][];
                questionTemplate = new QuestionTemplate();

                int[] int2 = new int[data.getQuestion().getStems().size()];
                for (int i = 0; i < data.getQuestion().getStems().size(); i++) {
                    int2[i] = 1;
                }
                ints[0] = int2;

                List<QuestionInfo> list2 = new ArrayList<>();
                list2.add(data.getQuestion());

                questionTemplate.setQuestions(list2);

                xiTiPagerAdapter = new XiTiPagerAdapter(AnswerActivity.this, questionTemplate.getQuestions(), ints);
                initViewPager();
            }
        });
    }

    /**
     * 填充页面     questionTemplate: 题目数据   position: 当前页位置
     */
    public void setViewShuju(QuestionTemplate questionTemplate, int position) {
        // Builds a fresh page view per question in the group, each given a callback that advances
        // the pager, and stores them in the adapter under group position / 15 before jumping to
        // position. This callback's isBiaoji refreshes only the Biaoji icon.
        toNextPage_quanbu = new View_item_ViewPager_ZiLiao.ToNextPage() {
            @Override
            public void toNextPage(int position) {
                viewpager.setCurrentItem(position + 1);
            }

            @Override
            public int getPagePosition() {
                return viewpager.getCurrentItem();
            }

            @Override
            public void isBiaoji() {
                setBiaojiTubiao(examBiaoji());
            }
        };

        dati_num = questionTemplate.getQuestions().size();
        // view_List is a reused field, so the previous group's views are dropped first.
        view_List.clear();

        for (int i = 0; i < questionTemplate.getQuestions().size(); i++) {
            QuestionInfo questionInfo = questionTemplate.getQuestions().get(i);
            questionInfo.setIndex(i);

            // Each view takes the screen's isLook and isExam at build time, so a later switch to
            // review relies on setViewIsLook.
            view_item_ViewPager_ZiLiao = new View_item_ViewPager_ZiLiao(AnswerActivity.this, isLook, isExam, false, questionTemplate.getGroupIndex(), productID);
            view_item_ViewPager_ZiLiao.setToNextPage_quanbu(toNextPage_quanbu);

            view_List.add(view_item_ViewPager_ZiLiao);
        }

        // The adapter is given the group, position / 15, for both the model list and the views.
        // For example, position 31 passes 2.
        xiTiPagerAdapter.setListModel(questionTemplate.getQuestions(), position / 15);
        xiTiPagerAdapter.setViews(view_List, position / 15);
        xiTiPagerAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(position);
    }

    /**
     * viewpager初始化
     */
    public void initViewPager() {
        // Handed to the adapter; its isBiaoji refreshes both the Biaoji and collection icons from
        // the exam sources.
        toNextPage_quanbu = new View_item_ViewPager_ZiLiao.ToNextPage() {
            @Override
            public void toNextPage(int position) {
                viewpager.setCurrentItem(position + 1);
            }

            @Override
            public int getPagePosition() {
                return viewpager.getCurrentItem();
            }

            @Override
            public void isBiaoji() {
                setBiaojiTubiao(examBiaoji());
                setCollectionTubiao(examCollection());
            }
        };

        xiTiPagerAdapter.setNextPage(toNextPage_quanbu);
        viewpager.setAdapter(xiTiPagerAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);

        List<QuestionInfo> listModel = xiTiPagerAdapter.listModel;

        // When the first model has no stems, type 0 requests group this.index, the launch value,
        // into page 0; otherwise non-exam types draw the icons for page 0 at once.
        if (listModel.get(0).getStems() == null) {
            if (type == 0) {
                getExam(this.index, 0);
            }
        } else {
            if (type != 0) {
                colletionShow();
                biaojiShow();
            }
        }
    }

    /**
     * 跳转 到答题卡选择的题目位置
     */
    public void toZhidingWeizhi(int position, int position2) {
        // A page at or beyond getCount is ignored, and the inner stem pager moves only when it has
        // an adapter and the stem fits; with 100 pages, inx 120 does nothing.
        if (position < xiTiPagerAdapter.getCount()) {
            viewpager.setCurrentItem(position);
            View_item_ViewPager_ZiLiao childAt = (View_item_ViewPager_ZiLiao) xiTiPagerAdapter.getNowView(position);
            if (childAt.pagetAdapter != null && position2 < childAt.pagetAdapter.getCount()) {
                childAt.viewPager.setCurrentItem(position2);
            }
        }
    }

    /**
     * 获取 questionTemplate  的总每题数
     */
    public int getQuestionTemplateNumber() {
        // Counts the stems of each loaded question; questions with 2 and 3 stems give 5.
        int num = 0;
        for (int i = 0; i < questionTemplate.getQuestions().size(); i++) {
            for (int j = 0; j < questionTemplate.getQuestions().get(i).getStems().size(); j++) {
                num++;
            }
        }
        return num;
    }

    /**
     * 显示收藏到界面上
     */
    public void colletionShow() {
        QuestionInfo nowQuestionInfo = getNowQuestionInfo();

        if (nowQuestionInfo.isFavorited()) {
            imgCollection.setImageDrawable(getResources().getDrawable(R.drawable.db_yishoucang));
            textViewCollection.setText("取消收藏");
        } else {
            imgCollection.setImageDrawable(getResources().getDrawable(R.drawable.db_collection));
            textViewCollection.setText("收藏");
        }
    }

    /**
     * 标签显示到界面上
     */
    public void biaojiShow() {
        QuestionInfo nowQuestionInfo = getNowQuestionInfo();

        if (nowQuestionInfo.isTag()) {
            imgBiaoji.setImageDrawable(getResources().getDrawable(R.drawable.db_yibiaoji));
            textViewBiaoji.setText("取消标记");
        } else {
            imgBiaoji.setImageDrawable(getResources().getDrawable(R.drawable.db_biaoji));
            textViewBiaoji.setText("标记");
        }
    }

    /**
     * 考试时判断标记状态
     */
    public boolean examBiaoji() {
        // Rows are looked up by page and stem position as strings; a nonzero column 4 on a
        // matching row means the Biaoji flag is set. With no page view yet the answer is false.
        int position = viewpager.getCurrentItem();
        View_item_ViewPager_ZiLiao nowView = (View_item_ViewPager_ZiLiao) xiTiPagerAdapter.getNowView(position);

        if (nowView != null) {
            int stemPosition = nowView.viewPager.getCurrentItem();
            Cursor cursor = examCarDBHelper.selectOne(position + "", stemPosition + "");

            while (cursor.moveToNext()) {
                if (cursor.getInt(4) != 0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        }
        return false;
    }

    /**
     * 考试时判断收藏状态
     */
    public boolean examCollection() {
        int position = viewpager.getCurrentItem();
        // A null model at the current page reads as not collected.
        QuestionInfo questionInfo = xiTiPagerAdapter.getListModel().get(position);

        if (questionInfo != null) {
            return questionInfo.isFavorited();
        }
        return false;
    }

    /**
     * 显示收藏
     */
    public void setCollectionTubiao(boolean b) {
        if (b) {
            imgCollection.setImageDrawable(getResources().getDrawable(R.drawable.db_yishoucang));
            textViewCollection.setText("取消收藏");
        } else {
            imgCollection.setImageDrawable(getResources().getDrawable(R.drawable.db_collection));
            textViewCollection.setText("收藏");
        }
    }

    /**
     * 显示标记
     */
    public void setBiaojiTubiao(boolean b) {
        if (b) {
            imgBiaoji.setImageDrawable(getResources().getDrawable(R.drawable.db_yibiaoji));
            textViewBiaoji.setText("取消标记");
        } else {
            imgBiaoji.setImageDrawable(getResources().getDrawable(R.drawable.db_biaoji));
            textViewBiaoji.setText("标记");
        }
    }

    /**
     * 保存标记状态到数据库中
     */
    public int setBiaojiStatu(boolean b) {
        // Writes the Biaoji flag for the current page and stem and returns updateBiaoji's result;
        // a page view must exist at the current position.
        int position = viewpager.getCurrentItem();
        View_item_ViewPager_ZiLiao nowView = (View_item_ViewPager_ZiLiao) xiTiPagerAdapter.getNowView(position);
        int stemPosition = nowView.viewPager.getCurrentItem();
        return examCarDBHelper.updateBiaoji(b, new String[]{position + "", stemPosition + ""});
    }

    /**
     * 休息时显示的答题进度
     */
    public String xiuxiyixia() {
        // Every row counts toward the total and rows with column 3 at zero count as remaining: 100
        // rows with 30 zeros read as 100 total, 30 left.
        Cursor cursor = examCarDBHelper.selectAll();

        int num_weiwancheng = 0;
        int num_zongshu = 0;
        while (cursor.moveToNext()) {
            if (cursor.getInt(3) != 0) {            //          已完成
                num_zongshu++;
            } else {
                num_zongshu++;
                num_weiwancheng++;   //          未完成
            }
        }
        cursor.close();
        return "共" + num_zongshu + "道题，还剩" + num_weiwancheng + "道未做";
    }

    /**
     * 处理最终提交数据
     */
    List<ExamAnswerSheetItem> list;
    /**
     * list and status are set by commitExam and sent by commitExam2, so the second call depends on
     * the first.
     */
    int status;

    public void commitExam(int status) {
        this.status = status;
        Cursor cursor = examCarDBHelper.selectAll();
        list = new ArrayList<>();
        Gson gson = new Gson();

        // Rebuilds the hand-in list from every row of the local table; fenshu is reset so repeated
        // hand-in attempts do not add up.
        fenshu = 0;
        int num_weiwancheng = 0;
        while (cursor.moveToNext()) {
            ExamAnswerSheetItem examAnswerSheetItem = new ExamAnswerSheetItem();

            // Column mapping: 1 No, 2 a JSON list for UIs, 3 D, 4 M, 5 C, 6 GpInx, 7 QID, 8 QInx,
            // 9 S, 10 P, 11 Inx, 12 T; a nonzero int counts as true for the flag columns.
            examAnswerSheetItem.setNo(cursor.getInt(1));

            List<String> list2 = gson.fromJson(cursor.getString(2), new TypeToken<List<String>>() {
            }.getType());
            examAnswerSheetItem.setUIs(list2);

            boolean flag;
            if (cursor.getInt(3) != 0) {
                flag = true;
            } else {
                flag = false;
                num_weiwancheng++;
            }
            examAnswerSheetItem.setD(flag);

            if (cursor.getInt(4) != 0) {
                flag = true;
            } else {
                flag = false;
            }
            examAnswerSheetItem.setM(flag);

            if (cursor.getInt(5) != 0) {
                flag = true;
                // fenshu sums column 10 over rows whose column 5 is nonzero: rows worth 2 and 1.5
                // give 3.5.
                fenshu += Float.parseFloat(cursor.getString(10));
            } else {
                flag = false;
            }
            examAnswerSheetItem.setC(flag);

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

        time = TimeUtil.geshihua(time_min, time_miao);

        // Only an explicit hand-in with unfinished rows asks for confirmation, naming the count;
        // status 0, or no rows left, submits straight away.
        if (status == 1 && num_weiwancheng != 0) {
            textViewExamWeiwanchengTitle.setText("还有" + num_weiwancheng + "道题目未做完，是否交卷？");
            showExamDialog(view_exam_weiwancheng);
        } else {
            commitExam2();
        }
    }

    /**
     * Score summed by commitExam and shown after a status 1 hand-in.
     */
    float fenshu;

    public void commitExam2() {
        // On success the pages switch to review and the clock stops; status 1 also shows the total
        // score. A failure only shows a toast and leaves the answering state as it was.
        RequestApi.commitExam(productID, "", ExamID, list, time, fenshu, status, new RequestApi.ResponseMoldel<String>() {

            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, "网络不佳，请稍后重试！！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                Toast.makeText(mContext, "交卷成功！", Toast.LENGTH_SHORT).show();

                isLook = 1;
                timeIsStart = false;
                xiTiPagerAdapter.setViewIsLook();
                xiTiPagerAdapter.notifyDataSetChanged();

                if (status == 1) {
                    textViewExamOkContent.setText("总成绩：" + fenshu + "分");
                    showExamDialog(view_exam_ok);
                }
            }
        });
    }

    /**
     * 添加收藏
     */
    public void addCollection(QuestionInfo questionInfo) {
        // Each outcome re-enables lineShoucang, but only success flips the local flag, in the
        // adapter model for type 0 and in questionTemplate otherwise, and redraws the icon.
        RequestApi.addCollection(productID, "", questionInfo.getQuestionID(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                lineShoucang.setEnabled(true);
                Toast.makeText(mContext, "网络不佳，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                lineShoucang.setEnabled(true);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                lineShoucang.setEnabled(true);
                Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();

                int position;
                QuestionInfo questionInfo2;
                if (type == 0) {
                    position = viewpager.getCurrentItem();
                    questionInfo2 = xiTiPagerAdapter.getListModel().get(position);
                    if (questionInfo2 != null) {
                        xiTiPagerAdapter.getListModel().get(position).setFavorited(true);
                    }
                    setCollectionTubiao(examCollection());
                } else {
                    questionTemplate.getQuestions().get(viewpager.getCurrentItem()).setFavorited(true);
                    colletionShow();
                }
            }
        });
    }

    /**
     * 删除收藏
     */
    public void deleteCollection(QuestionInfo questionInfo) {
        // Mirrors addCollection, clearing the flag on success.
        RequestApi.deleteCollection(productID, "", questionInfo.getQuestionID(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                lineShoucang.setEnabled(true);
                Toast.makeText(mContext, "网络不佳，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                lineShoucang.setEnabled(true);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                lineShoucang.setEnabled(true);
                Toast.makeText(mContext, "取消收藏！", Toast.LENGTH_SHORT).show();

                int position;
                QuestionInfo questionInfo2;
                if (type == 0) {
                    position = viewpager.getCurrentItem();
                    questionInfo2 = xiTiPagerAdapter.getListModel().get(position);
                    if (questionInfo2 != null) {
                        xiTiPagerAdapter.getListModel().get(position).setFavorited(false);
                    }
                    setCollectionTubiao(examCollection());
                } else {
                    questionTemplate.getQuestions().get(viewpager.getCurrentItem()).setFavorited(false);
                    colletionShow();
                }
            }
        });
    }

    /** a sheet or question load that failed: its message, and the error view */
    private void loadFailed(String errorMsg) {
        // State 1 replaces the loading view so the screen does not wait forever after a failed
        // load.
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        multiStateViewCarPinPai.setViewState(1);
    }

    @Override
    protected void onDestroy() {
        // The timer thread ends after its current sleep instead of outliving the screen.
        timer = null;
        super.onDestroy();
    }

    /**
     * 按键时调用, 不处理任何按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Shows one question group: an optional HTML reference passage in a WebView, above a ViewPager
 * with one View_item_ViewPager_No_ZiLiao page per stem. A constructor picks the mode (type,
 * isExam, isLianxiti, isLook) and inflates the layout; setView_item_ViewPager_ZiLiao then builds
 * the pages, gives each one a shared ToNextPage callback and installs a page listener. Answers are
 * saved when a stem is answered, when a drag starts and when the pager settles: practice answers
 * go to RequestApi.commitLianxiti, and exam answers go to ExamCarDBHelper.updateCheck2, keyed by
 * weizhi and the stem index. The outer ToNextPage takes over after the last stem and on exam page
 * changes.
 */
package com.torsarex.myapplication.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.db.ExamCarDBHelper;
import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.model.QuestionStem;
import com.torsarex.myapplication.ui.activity.AnswerActivity;
import com.torsarex.myapplication.ui.adapter.XiTiPagerNoZiliaoAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.wdtk.R;

import java.util.ArrayList;
import java.util.List;

public class View_item_ViewPager_ZiLiao extends RelativeLayout {
    Activity context;
    /**
     * Only 0 enables the saving done in the page listeners; any other value skips it. Calling
     * setIsLook also replaces the pager listener.
     */
    int isLook;
    MultiStateView multiStateViewCarPinPai;
    WebView webViewZiliao;
    public ViewPager viewPager;
    ImageView imgIsShow;
    public XiTiPagerNoZiliaoAdapter pagetAdapter;
    List<View> view_List;
    View view;
    /**
     * Holds the last stem page built by the fill loop; each iteration overwrites it, so after
     * loading it refers to the final stem's page.
     */
    View_item_ViewPager_No_ZiLiao view_item_ViewPager_No_ZiLiao;
    /**
     * When true, answers go to the local exam database and each page selection calls isBiaoji;
     * examCarDBHelper is created only if this is true inside the constructor.
     */
    boolean isExam = false;
    ExamCarDBHelper examCarDBHelper;
    /**
     * Group position used as the first selection argument of updateCheck2 and handed to exam stem
     * pages, which receive its value when setView_item_ViewPager_ZiLiao builds them, so set it
     * before that call.
     */
    int weizhi;
    /**
     * 练习类型
     */
    int type;
    /**
     * 左右切换监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Host callback; toNextPage runs after the last stem is answered and isBiaoji on exam page
     * selection. It may be null, and each use checks for that.
     */
    ToNextPage toNextPage_quanbu;
    /**
     * First argument of commitLianxiti; the ints-only constructor leaves it null.
     */
    String productID;

    public ToNextPage getToNextPage_quanbu() {
        return toNextPage_quanbu;
    }

    public void setToNextPage_quanbu(ToNextPage toNextPage_quanbu) {
        this.toNextPage_quanbu = toNextPage_quanbu;
    }

    public int getWeizhi() {
        return weizhi;
    }

    public void setWeizhi(int weizhi) {
        this.weizhi = weizhi;
    }

    public int getIsLook() {
        return isLook;
    }

    /**
     * Stores the flag and installs a listener that handles only page selection and drag start,
     * replacing whatever listener setView_item_ViewPager_ZiLiao set. Its drag handler indexes
     * view_List and questionInfo, so a group must already be loaded when a drag begins.
     */
    public void setIsLook(int isLook) {
        this.isLook = isLook;
        //左右切换监听
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In exam mode each newly selected page lets the host refresh its mark state.
                if (isExam) {
                    if (toNextPage_quanbu != null) {
                        toNextPage_quanbu.isBiaoji();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag is starting, so the stem being left is saved before the page
                // changes. view_List must already be filled by setView_item_ViewPager_ZiLiao.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //按下
                    int nowitem = viewPager.getCurrentItem();
                    // The practice branch submits only when a choice exists; the exam branch
                    // writes the choice list's toString, true, and the page's correctness into the
                    // row selected by weizhi and nowitem.
                    if (isLook == 0) {
                        View_item_ViewPager_No_ZiLiao view_item_viewPager_no_ziLiao = (View_item_ViewPager_No_ZiLiao) view_List.get(nowitem);
                        if (isLianxiti) {
                            if (questionInfo.getStems().get(nowitem).getCheckIndexs() != null) {
                                commitLianxiti(view_item_viewPager_no_ziLiao.getCheckIsTrue());
                            }
                        }
                        if (isExam) {
                            if (questionInfo.getStems().get(nowitem).getCheckIndexs() != null) {
                                examCarDBHelper.updateCheck2(questionInfo.getStems().get(nowitem).getCheckIndexs().toString(), true, view_item_viewPager_no_ziLiao.getCheckIsTrue(), new String[]{weizhi + "", nowitem + ""});
                            }
                        }
                    }
                }
            }
        };
        // setOnPageChangeListener keeps a single listener, so this replaces the previous one.
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Set to true at the end of setView_item_ViewPager_ZiLiao and never reset here.
     */
    public boolean isLoaded = false;

    /**
     * 专项练习，考试
     */
    public View_item_ViewPager_ZiLiao(Context context, int isLook, boolean isExam, String productID) {
        super(context);
        // The cast requires the Context to be an AnswerActivity; any other Activity throws
        // ClassCastException.
        this.context = (AnswerActivity) context;
        if (isExam) {
            examCarDBHelper = ExamCarDBHelper.getExamCarDBHelper(context);
        }
        this.isLook = isLook;
        // This type value is passed to every stem page built later; the other constructors use 0
        // or 2.
        this.type = 1;
        this.isExam = isExam;
        this.productID = productID;
        view_List = new ArrayList<>();
        // Inflated with no parent and added at the end, so the layout becomes this view's only
        // child.
        view = inflate(context, R.layout.layout_view_item_viewpager_ziliao, null);
        multiStateViewCarPinPai = view.findViewById(R.id.multiStateViewCarPinPai);
        webViewZiliao = view.findViewById(R.id.webViewZiliao);
        //得到webview设置背景颜色为透明
        webViewZiliao.setBackgroundColor(Color.parseColor("#00000000"));
        //背景透明
        webViewZiliao.getBackground().setAlpha(0);
        // The client moves the state view to state 0 after each load, undoing the state 3 set at
        // the start of setView_item_ViewPager_ZiLiao.
        webViewZiliao.setWebViewClient(webViewClient);

        viewPager = view.findViewById(R.id.viewPager);
        imgIsShow = view.findViewById(R.id.imgIsShow);
        imgIsShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the stem pager over the reference material.
                if (viewPager.getVisibility() == VISIBLE) {
                    viewPager.setVisibility(GONE);
                } else {
                    viewPager.setVisibility(VISIBLE);
                }
            }
        });
        addView(view);
    }

    /**
     * 练习题
     *
     * @param isLianxiti 是否是练习题
     */
    public View_item_ViewPager_ZiLiao(Context context, int isLook, boolean
            isExam, boolean isLianxiti, int GroupIndex, String productID) {
        super(context);
        this.context = (AnswerActivity) context;
        if (isExam) {
            examCarDBHelper = ExamCarDBHelper.getExamCarDBHelper(context);
        }
        this.isLook = isLook;
        // type 0 here; isLianxiti turns on a server submission for each answered practice stem.
        this.type = 0;
        this.isExam = isExam;
        this.isLianxiti = isLianxiti;
        // GroupIndex is sent with every practice submission.
        this.GroupIndex = GroupIndex;
        this.productID = productID;
        view_List = new ArrayList<>();
        view = inflate(context, R.layout.layout_view_item_viewpager_ziliao, null);
        multiStateViewCarPinPai = view.findViewById(R.id.multiStateViewCarPinPai);
        webViewZiliao = view.findViewById(R.id.webViewZiliao);
        //得到webview设置背景颜色为透明
        webViewZiliao.setBackgroundColor(Color.parseColor("#00000000"));
        //背景透明
        webViewZiliao.getBackground().setAlpha(0);
        webViewZiliao.setWebViewClient(webViewClient);

        viewPager = view.findViewById(R.id.viewPager);
        imgIsShow = view.findViewById(R.id.imgIsShow);
        imgIsShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getVisibility() == VISIBLE) {
                    viewPager.setVisibility(GONE);
                } else {
                    viewPager.setVisibility(VISIBLE);
                }
            }
        });
        addView(view);
    }

    /**
     * Reference HTML of the current group; setXitiDaxiao prefixes a style block to it and loads
     * it, so it is set before those calls.
     */
    String content = null;
    /**
     * Field initializers run before constructor bodies, so this client already exists when each
     * constructor attaches it.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every load, including each reload triggered by setXitiDaxiao.
            multiStateViewCarPinPai.setViewState(0);
            super.onPageFinished(view, url);

        }

    };

    QuestionInfo questionInfo;

    /**
     * Rebuilds the whole group for questionInfo: pager sizing, reference HTML, stem pages, shared
     * answer callback, adapter and listener. A second call starts from a cleared view_List and
     * sets a new adapter, so pages of the previous group do not remain.
     */
    public void setView_item_ViewPager_ZiLiao(final QuestionInfo questionInfo) {
        multiStateViewCarPinPai.setViewState(3);
        this.questionInfo = questionInfo;
        view_List.clear();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Without references the pager fills the height; with them the pager is 500 px tall and
        // starts hidden, so only the passage shows until imgIsShow is tapped.
        if (questionInfo.getReferences() == null) {
            webViewZiliao.setVisibility(GONE);
            imgIsShow.setVisibility(GONE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(params);
        } else {
            webViewZiliao.setVisibility(VISIBLE);
            imgIsShow.setVisibility(VISIBLE);
            params.height = 500;
            viewPager.setLayoutParams(params);
            viewPager.setVisibility(GONE);
        }
        content = questionInfo.getReferences();
        // Styling and the HTML load run here and again at the end of the method, so the passage
        // loads twice per call.
        setXitiBackground();
        setXitiDaxiao();
        // A single callback object serves every stem page; position is the stem's index within
        // this group.
        toNextPage_xuanxiang = new View_item_ViewPager_No_ZiLiao.ToNextPage() {
            @Override
            public void toNextPage(int position, boolean b, boolean isDuoxuan) {
                //position,试题序号
                if (isLianxiti && isLook == 0) {
                    commitLianxiti(b);
                }
                // An exam choice is written only if the stem has a choice list; i stays 0
                // otherwise, and the result is logged.
                if (isExam) {
                    int i = 0;
                    if (questionInfo.getStems().get(position).getCheckIndexs() != null) {
                        i = examCarDBHelper.updateCheck2(questionInfo.getStems().get(position).getCheckIndexs().toString(), true, b, new String[]{weizhi + "", position + ""});
                    }
                    Log.e("toNextPage: ", i + "");
                }
                // Multi-select answers stay on the page so more options can be picked. Otherwise
                // the last stem hands off to the host with the host's page position, and any other
                // stem advances; e.g. with 3 stems, answering stem 2 calls the host and answering
                // stem 0 moves to page 1.
                if (!isDuoxuan) {
                    if (position == questionInfo.getStems().size() - 1) {
                        //最后一道
                        if (toNextPage_quanbu != null) {
                            toNextPage_quanbu.toNextPage(toNextPage_quanbu.getPagePosition());
                        }
                    } else {
                        viewPager.setCurrentItem(position + 1);
                    }
                }
            }

            // Current pager index of this group.
            @Override
            public int getPagePosition() {
                return viewPager.getCurrentItem();
            }
        };

        // A null or empty stem list leaves view_List empty, so the adapter shows no pages.
        if (questionInfo.getStems() != null && questionInfo.getStems().size() != 0) {
            int i = 0;
            for (QuestionStem questionStem : questionInfo.getStems()) {
                // Exam pages get weizhi and isLook; other pages get their index i, the group
                // index, the stem count and ints.
                if (isExam) {
                    view_item_ViewPager_No_ZiLiao = new View_item_ViewPager_No_ZiLiao(context, questionStem, questionInfo.getAnalysis(), questionInfo.getTemplete(), weizhi, isLook, isExam, type);
                } else {
                    view_item_ViewPager_No_ZiLiao = new View_item_ViewPager_No_ZiLiao(context, questionStem, i, questionInfo.getAnalysis(), questionInfo.getTemplete(), questionInfo.getIndex(), questionInfo.getStems().size(), ints,isExam, type);
                }
                i++;
                view_item_ViewPager_No_ZiLiao.setToNextPage(toNextPage_xuanxiang);
                view_List.add(view_item_ViewPager_No_ZiLiao);
            }
        }
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("onPageScrolled: ", positionOffset + "abc" + positionOffsetPixels);
                //保存当前所做的题
                if (positionOffset == 0) {
                    int nowitem = viewPager.getCurrentItem();
                    if (isLook == 0) {
                        View_item_ViewPager_No_ZiLiao view_item_viewPager_no_ziLiao = (View_item_ViewPager_No_ZiLiao) view_List.get(nowitem);
                        if (isLianxiti) {
                            //练习
                            if (questionInfo.getStems().get(nowitem).getCheckIndexs() != null || (questionInfo.getStems().get(nowitem).getAnswerOptionsIndexs() == null || questionInfo.getStems().get(nowitem).getAnswerOptionsIndexs().length == 0)) {
                                //没选择，不要传空
                                commitLianxiti(view_item_viewPager_no_ziLiao.getCheckIsTrue());
                            }
                        }
                        // The exam save uses the callback's position: a stem without options is
                        // stored with a null choice and true correctness, and a stem with options
                        // only once at least one choice was made.
                        if (isExam) {
                            //考试
                            //保存当前所做的题
                            if (questionInfo.getStems().get(position).getOptions() == null || questionInfo.getStems().get(position).getOptions().size() == 0) {
                                //没有选项
                                examCarDBHelper.updateCheck2(null, true, true, new String[]{weizhi + "", position + ""});
                            } else {
                                //有选项
                                if (questionInfo.getStems().get(position).getCheckIndexs() != null && questionInfo.getStems().get(position).getCheckIndexs().size() != 0) {
                                    // Appending "" stores the list's string form, the same text
                                    // the drag handler gets from toString.
                                    examCarDBHelper.updateCheck2(questionInfo.getStems().get(position).getCheckIndexs() + "", true, ((View_item_ViewPager_No_ZiLiao) view_List.get(position)).getCheckIsTrue(), new String[]{weizhi + "", position + ""});
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageScrolled: ", "edc");
                if (isExam) {
                    if (toNextPage_quanbu != null) {
                        toNextPage_quanbu.isBiaoji();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("onPageScrolled: ", "rfv");
                // Same drag-start save as the listener in setIsLook, so a stem is saved both when
                // a drag starts and when the pager settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //按下
                    //获取当前的题
                    int nowitem = viewPager.getCurrentItem();
                    if (isLook == 0) {
                        View_item_ViewPager_No_ZiLiao view_item_viewPager_no_ziLiao = (View_item_ViewPager_No_ZiLiao) view_List.get(nowitem);
                        if (isLianxiti) {
                            if (questionInfo.getStems().get(nowitem).getCheckIndexs() != null) {
                                commitLianxiti(view_item_viewPager_no_ziLiao.getCheckIsTrue());
                            }
                        }
                        if (isExam) {
                            if (questionInfo.getStems().get(nowitem).getCheckIndexs() != null) {
                                examCarDBHelper.updateCheck2(questionInfo.getStems().get(nowitem).getCheckIndexs().toString(), true, view_item_viewPager_no_ziLiao.getCheckIsTrue(), new String[]{weizhi + "", nowitem + ""});
                            }
                        }
                    }
                }
            }
        };
        // The adapter shares the view_List instance the listeners index, so page i is always stem
        // i's view.
        pagetAdapter = new XiTiPagerNoZiliaoAdapter(view_List, (AnswerActivity) context);
        viewPager.setAdapter(pagetAdapter);
        // If setIsLook is called after this, it swaps back to its drag-only listener and the
        // settle-time saving stops.
        viewPager.setOnPageChangeListener(onPageChangeListener);
        isLoaded = true;
        setXitiBackground();
        setXitiDaxiao();
    }


    View_item_ViewPager_No_ZiLiao.ToNextPage toNextPage_xuanxiang;
    /**
     * Prepended to the reference HTML by setXitiDaxiao: font size 18, 16 or 14 for large, normal
     * and small, with the same line height and paragraph color.
     */
    public static final String CSS_STYLE_DA = "<style>* {font-size:18;line-height:20px;}p {color:#5F656C;}</style>";
    public static final String CSS_STYLE_ZHENGCHANG = "<style>* {font-size:16;line-height:20px;}p {color:#5F656C;}</style>";
    public static final String CSS_STYLE_XIAO = "<style>* {font-size:14;line-height:20px;}p {color:#5F656C;}</style>";

    /**
     * Read mode 0 and 1 each pick a color pair for the passage and the pager; any other value
     * leaves the current backgrounds unchanged.
     */
    public void setXitiBackground() {
        int readMoshi = CustomPreferences.getReadMoshi();
        if (readMoshi == 0) {
            webViewZiliao.setBackgroundColor(getResources().getColor(R.color.view_xiahuaxian));
            viewPager.setBackgroundColor(getResources().getColor(R.color.kemuhang_view));
        } else if (readMoshi == 1) {
            webViewZiliao.setBackgroundColor(getResources().getColor(R.color.timu_yejian));
            viewPager.setBackgroundColor(getResources().getColor(R.color.timu_yejian));
        }
    }

    /**
     * Size preference 0 loads the normal style, 1 the large and -1 the small one; any other value
     * loads nothing, and the WebView keeps its earlier content.
     */
    public void setXitiDaxiao() {
        int readDaxiao = CustomPreferences.getReadDaxiao();
        if (readDaxiao == 0) {
            webViewZiliao.loadDataWithBaseURL(null, CSS_STYLE_ZHENGCHANG + content, "text/html", "utf-8", null);
        } else if (readDaxiao == 1) {
            webViewZiliao.loadDataWithBaseURL(null, CSS_STYLE_DA + content, "text/html", "utf-8", null);
        }
        if (readDaxiao == -1) {
            webViewZiliao.loadDataWithBaseURL(null, CSS_STYLE_XIAO + content, "text/html", "utf-8", null);
        }
    }

    /**
     * Passed unchanged to each non-exam stem page; only the two constructors that take it set it.
     */
    int[] ints;

    /**
     * 章节
     */
    public View_item_ViewPager_ZiLiao(Context context, int[] ints, boolean isExam, boolean isLianxiti, int GroupIndex, String productID) {
        super(context);
        this.context = (AnswerActivity) context;
        if (isExam) {
            examCarDBHelper = ExamCarDBHelper.getExamCarDBHelper(context);
        }
        // isLook is not assigned here, so it stays 0 and listener saving stays on.
        this.ints = ints;
        this.type = 0;
        this.isExam = isExam;
        this.isLianxiti = isLianxiti;
        this.GroupIndex = GroupIndex;
        this.productID = productID;
        view_List = new ArrayList<>();
        view = inflate(context, R.layout.layout_view_item_viewpager_ziliao, null);
        multiStateViewCarPinPai = view.findViewById(R.id.multiStateViewCarPinPai);
        webViewZiliao = view.findViewById(R.id.webViewZiliao);
        //得到webview设置背景颜色为透明
        webViewZiliao.setBackgroundColor(Color.parseColor("#00000000"));
        //背景透明
        webViewZiliao.getBackground().setAlpha(0);
        webViewZiliao.setWebViewClient(webViewClient);

        viewPager = view.findViewById(R.id.viewPager);
        imgIsShow = view.findViewById(R.id.imgIsShow);
        imgIsShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getVisibility() == VISIBLE) {
                    viewPager.setVisibility(GONE);
                } else {
                    viewPager.setVisibility(VISIBLE);
                }
            }
        });
        addView(view);
    }

    /**
     * Sent as the group index in commitLianxiti; constructors without this parameter leave it 0.
     */
    int GroupIndex;

    /**
     * 顺序练习，随机练习
     */
    public View_item_ViewPager_ZiLiao(Context context, int[] ints) {
        super(context);
        this.context = (AnswerActivity) context;
        if (isExam) {
            examCarDBHelper = ExamCarDBHelper.getExamCarDBHelper(context);
        }
        this.ints = ints;
        // type 2, with isExam and isLianxiti left false, so answers in this mode are neither
        // written to the database nor submitted, and productID stays null.
        this.type = 2;
        view_List = new ArrayList<>();
        view = inflate(context, R.layout.layout_view_item_viewpager_ziliao, null);
        multiStateViewCarPinPai = view.findViewById(R.id.multiStateViewCarPinPai);
        webViewZiliao = view.findViewById(R.id.webViewZiliao);
        //得到webview设置背景颜色为透明
        webViewZiliao.setBackgroundColor(Color.parseColor("#00000000"));
        //背景透明
        webViewZiliao.getBackground().setAlpha(0);
        webViewZiliao.setWebViewClient(webViewClient);

        viewPager = view.findViewById(R.id.viewPager);
        imgIsShow = view.findViewById(R.id.imgIsShow);
        imgIsShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getVisibility() == VISIBLE) {
                    viewPager.setVisibility(GONE);
                } else {
                    viewPager.setVisibility(VISIBLE);
                }
            }
        });
        addView(view);
    }

    boolean isLianxiti = false;

    /**
     * Submits one practice result: productID, an empty string, template, GroupIndex, the group's
     * index and question ID, plus "true" or "false" from b. questionInfo must be set first, so
     * this is only usable after setView_item_ViewPager_ZiLiao. The response callbacks are empty,
     * so the outcome never reaches this view.
     */
    public void commitLianxiti(boolean b) {
        String bool;
        if (b) {
            bool = "true";
        } else {
            bool = "false";
        }
        RequestApi.commitLianxiti(productID, "", questionInfo.getTemplete() + "", GroupIndex + "", questionInfo.getIndex() + "", questionInfo.getQuestionID() + "", bool, new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    /**
     * Implemented by the host: toNextPage receives the value from getPagePosition once the last
     * stem is answered, and isBiaoji runs on each exam page selection.
     */
    public interface ToNextPage {
        void toNextPage(int positon);

        void isBiaoji();

        int getPagePosition();
    }
}

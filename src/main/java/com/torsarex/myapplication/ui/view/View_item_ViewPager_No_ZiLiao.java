/*
 * Builds one scrollable question page for a pager: a header with the type label and position, the
 * stem text, an option list, a tap-to-reveal bar and an answer/analysis panel. Each constructor
 * stacks these into one vertical LinearLayout and picks an item-click listener by template code.
 * The listener toggles the choices stored in the QuestionStem, grades them against the stem's
 * answer indices and reports the result through ToNextPage. It then applies colours and text sizes
 * from CustomPreferences. A look flag (ints[index2], or the isLook argument) decides whether the
 * page opens with the analysis shown and the list locked. The QuestionStem is shared state: the
 * handlers write its check list, and the adapter, the grading code and the answer text all read
 * it.
 */
package com.torsarex.myapplication.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.db.ExamCarDBHelper;
import com.torsarex.myapplication.model.QuestionStem;
import com.torsarex.myapplication.ui.adapter.DanxuanAdapter;
import com.torsarex.myapplication.wdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager中每个子页面的View
 */
public class View_item_ViewPager_No_ZiLiao extends ScrollView {
    //自定义大字号的字体
    public static final String CSS_STYLE_DA = "<style>* {font-size:18;line-height:20px;}p {color:#5F656C;}</style>";
    /**
     * The three CSS prefixes are put in front of the analysis HTML by setXitiDaxiao: DA (18) for
     * readDaxiao 1, ZHENGCHANG (16) for 0 and XIAO (14) for -1. All three share a 20px line height
     * and one paragraph colour, so only the font size changes between them.
     */
    public static final String CSS_STYLE_ZHENGCHANG = "<style>* {font-size:16;line-height:20px;}p {color:#5F656C;}</style>";
    public static final String CSS_STYLE_XIAO = "<style>* {font-size:14;line-height:20px;}p {color:#5F656C;}</style>";

    /**
     * Scratch list rebuilt on every option tap. After a tap it is the same list object that was
     * passed to questionStem.setCheckIndexs, so it can alias the stem's own list.
     */
    List<Integer> list;
    /**
     * Renders the options from questionStem. It gets the initial look value at construction and
     * setIsLook(1) when the analysis is revealed. notifyDataSetChanged follows every selection
     * change so the checked rows redraw.
     */
    DanxuanAdapter adapter;
    /**
     * Look state for the second and third constructors: 0 means not revealed and 1 means revealed.
     * The default -1 matches neither branch in the constructors, so the reveal bar and analysis
     * keep the visibility their inflated layouts define.
     */
    int isLook = -1;//是否查看
    /**
     * In exam mode the header position and total come from the database. With look 0, both the
     * reveal bar and the analysis panel are hidden, so the answer cannot be shown from this page.
     */
    boolean isExam = false;//是否为模拟考试
    Context context;
    QuestionStem questionStem;
    int count;
    /**
     * Selects both the type label (codes 21–26 and 31–33) and which item-click listener is
     * installed. Any other code installs no listener, so tapping an option does nothing.
     */
    int templete;//模板
    /**
     * Passed as a string, together with the stem's own index, to selectWeizhi2 to look up the exam
     * position.
     */
    int index;
    /**
     * Look flags owned by the caller and read at ints[index2]. The reveal bar writes 1 into this
     * same array, so the caller sees the change without any callback.
     */
    int[] ints;
    int index2;

    TextView textViewJiexi;
    WebView webViewJiexi;
    /**
     * Analysis HTML. It is not shown directly but loaded into webViewJiexi behind one of the CSS
     * prefixes.
     */
    String analysis;
    NonScrollListView nonScrollListView;
    TextView textViewTitle;
    LinearLayout layout;
    TextView textViewTixing;
    TextView textViewWeizhi2;
    TextView textViewWeizhi;
    /**
     * view3 is the header row, view holds the option list, and view2 is the bar that reveals the
     * analysis when tapped.
     */
    View view3, view, view2;
    TextView tv_answer;
    String QuestionID;
    /**
     * Type 2 hides the header row. Its labels are still filled in, so switching visibility later
     * would show correct text.
     */
    int type;
    ExamCarDBHelper examCarDBHelper;

    public ToNextPage getToNextPage() {
        return toNextPage;
    }

    public void setToNextPage(ToNextPage toNextPage) {
        this.toNextPage = toNextPage;
    }

    /**
     * Graded-selection callback. It may be null; every handler checks it before calling, so it can
     * be set after construction, as long as that happens before the first tap.
     */
    ToNextPage toNextPage;

    /**
     * Variant whose look state lives in the caller's ints array at index2. index2 must be a valid
     * index into ints, or construction fails when the adapter is created. Revealing the analysis
     * writes back into that array.
     */
    public View_item_ViewPager_No_ZiLiao(Context context, QuestionStem questionStem, int index2, String analysis, int templete, int index, int count, int[] ints, boolean isExam, int type) {
        super(context);
        this.context = context;
        this.questionStem = questionStem;
        this.analysis = analysis;
        this.templete = templete;
        this.index = index;
        this.count = count;
        this.ints = ints;
        this.index2 = index2;
        this.isExam = isExam;
        this.type = type;
        examCarDBHelper = new ExamCarDBHelper(context);
        String tixing = "";
        // The only child this ScrollView receives (added at the end of the constructor). Every
        // section is appended to it top to bottom, in the order the sections appear in this
        // method.
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        //题型和位置
        view3 = View.inflate(context, R.layout.db_layout_tixing_and_weizhi, null);
        if (type == 2) {
            view3.setVisibility(GONE);
        }
        textViewTixing = (TextView) view3.findViewById(R.id.textViewTixing);
        textViewWeizhi = (TextView) view3.findViewById(R.id.textViewWeizhi);
        textViewWeizhi2 = (TextView) view3.findViewById(R.id.textViewWeizhi2);


        if (isExam) {
            tixing = Changliang.EXAM_NAME;
            // The loop overwrites the text for each row, so the last row's first column wins. If
            // the cursor is empty, the view keeps whatever text the layout gave it.
            Cursor cursor = examCarDBHelper.selectWeizhi2("" + index, "" + questionStem.getIndex());
            while (cursor.moveToNext()) {
                textViewWeizhi2.setText("" + cursor.getInt(0));
            }
            cursor.close();
            // The total count from the first column, shown after a slash, for example "/50" when
            // the query yields 50.
            Cursor cursor2 = examCarDBHelper.selectNumber();
            while (cursor2.moveToNext()) {
                textViewWeizhi.setText("/" + cursor2.getInt(0));
            }
            cursor2.close();


        } else {
            // Outside exam mode, the position is the stem's own index and the total is a fixed
            // constant rather than a query result.
            textViewWeizhi2.setText(questionStem.getIndex() + "");
            textViewWeizhi.setText("/" + Changliang.TIMU_NUMBER);
            // Template codes not listed here leave tixing as the empty string, so the type label
            // shows nothing.
            switch (templete) {
                case 21://英语知识运用
                    tixing = "英语知识运用";
                    break;

                case 22://阅读理解 选择
                    tixing = "阅读理解_选择";
                    break;

                case 23://阅读理解 搭配
                    tixing = "阅读理解_搭配";
                    break;

                case 24://阅读理解 翻译
                    tixing = "阅读理解_翻译";
                    break;

                case 25://写作 应用文
                    tixing = "写作_应用文";
                    break;

                case 26://写作 短文
                    tixing = "写作_短文";
                    break;

                case 31: //政治 单选题
                    tixing = "政治单选题";
                    break;

                case 32://政治多选题
                    tixing = "政治多选题";
                    break;

                case 33://政治材料分析
                    tixing = "政治材料分析";
                    break;

            }
        }

        textViewTixing.setText(tixing);
        layout.addView(view3);
        //题干和选择项
        view = View.inflate(context, R.layout.layout_xuanzexiang_and_tigan, null);
        nonScrollListView = (NonScrollListView) view.findViewById(R.id.listView);
        // The stem is a plain TextView created in code, so its size and colour come only from the
        // calls below and setXitiDaxiao.
        textViewTitle = new TextView(context);
        // ints[index2] is read once here to seed the adapter's look state. Later changes to the
        // array reach the adapter only through the reveal bar's setIsLook call.
        adapter = new DanxuanAdapter(context, questionStem, ints[index2]);
        textViewTitle.setText(questionStem.getContent());
        textViewTitle.setTextColor(getResources().getColor(R.color.tigan_text));
        nonScrollListView.setAdapter(adapter);
        layout.addView(textViewTitle);
        layout.addView(view);
        //点击查看解析
        view2 = View.inflate(context, R.layout.db_layout_isshow_jiexi, null);
        layout.addView(view2);


        // Codes 21–26 and 33 share one listener, 31 gets an identical copy, and 32 gets the
        // multi-select version. Only 32 passes isDuo true to the callback.
        switch (templete) {
            case 21://英语知识运用
            case 22://阅读理解 选择
            case 23://阅读理解 搭配
            case 24://阅读理解 翻译
            case 25://写作 应用文
            case 26://写作 短文
            case 33://政治材料分析
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Single-choice toggle. With checks [1], tapping 1 removes it and leaves
                        // the stem's list as []. Tapping 2 finds no match, so the fresh list [2]
                        // replaces the old selection, and at most one option stays checked.
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    // Integer.valueOf makes this a remove-by-value rather than
                                    // remove-at-index. The break right after it stops the for-each
                                    // before its iterator can touch the modified list.
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                        }
                        if (!iStrue) {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        // Grading rule: with no answer indices the page counts as correct. With
                        // answers but nothing checked, it is wrong. Otherwise isXiangTong compares
                        // the lists; for example, answers {2} with checks [2] gives true, and [3]
                        // gives false.
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            // Reports the caller's own page position back with the result. isDuo
                            // is false for single-choice templates.
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, false);
                        }
                    }
                });
                break;
            case 31://政治单选题
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same toggle as the shared listener above: a new tap replaces the
                        // previous choice, and a repeat tap clears it.
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                        }
                        if (!iStrue) {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, false);
                        }
                    }
                });
                break;
            case 32://政治多选题
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Multi-choice toggle. When the stem already has a list, a new tap is
                        // appended to that list, for example [0] then tap 2 gives [0,2], and
                        // tapping 0 then leaves [2]. Only when the stem's list is null does a
                        // fresh list hold the tap.
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                            if (!iStrue) {
                                list = questionStem.getCheckIndexs();
                                list.add(position);
                            }
                        } else {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            // isDuo is true only for template 32, letting the callback treat
                            // multi-choice pages differently.
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, true);
                        }
                    }
                });
                break;
        }

        //答案解析
        View analysisView = View.inflate(getContext(), R.layout.analysis_view, null);
        textViewJiexi = (TextView) analysisView.findViewById(R.id.textViewJiexi);
        tv_answer = (TextView) analysisView.findViewById(R.id.tv_answer);
        webViewJiexi = (WebView) analysisView.findViewById(R.id.webViewJiexi);
        // "#00000000" has alpha 0, and the background drawable's alpha is also forced to 0, so the
        // page colour shows through the WebView.
        webViewJiexi.setBackgroundColor(Color.parseColor("#00000000"));
        webViewJiexi.getBackground().setAlpha(0);
        layout.addView(analysisView);
        // Look 0 in exam mode hides both the reveal bar and the analysis. Outside exam mode it
        // offers the reveal bar and keeps the list tappable. Look 1 shows the analysis immediately
        // and locks the list.
        if (ints[index2] == 0) {
            if (isExam) {
                view2.setVisibility(GONE);
                analysisView.setVisibility(GONE);
            } else {
                analysisView.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                nonScrollListView.setEnabled(true);
            }
        } else if (ints[index2] == 1) {
            analysisView.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            nonScrollListView.setEnabled(false);
            // Result line, for example answers {1} with checks [1]: "您答对了！正确答案是:B 。". The space
            // comes from intToString's trailing space.
            StringBuffer sb = new StringBuffer();
            List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());  //答案Index
            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                sb.append("您答错了！");
            } else {
                boolean isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                sb.append(isTrue ? "您答对了！" : "您答错了！");
            }
            sb.append("正确答案是:");
            sb.append(intToString(toIntegers) + "。"); //答案

            tv_answer.setText(sb.toString());
        }

        // Revealing is one-way on this page: the bar hides itself, the list is disabled and the
        // adapter switches to look 1.
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view2.setVisibility(View.GONE);
                analysisView.setVisibility(View.VISIBLE);
                // Persists the revealed state in the caller's array, so a page rebuilt later from
                // the same array opens already revealed.
                ints[index2] = 1;
                adapter.setIsLook(1);
                adapter.notifyDataSetChanged();
                nonScrollListView.setEnabled(false);
                StringBuffer sb = new StringBuffer();
                List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());  //答案Index
                if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                    sb.append("您答错了！");
                } else {
                    boolean isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                    sb.append(isTrue ? "您答对了！" : "您答错了！");
                }
                sb.append("正确答案是:");
                sb.append(intToString(toIntegers) + "。"); //答案

                tv_answer.setText(sb.toString());
            }
        });
        // Must run after every view field is assigned, because both methods dereference layout,
        // view3, the list, the adapter, the text views and the WebView.
        setXitiBackground();
        setXitiDaxiao();
        addView(layout);

    }

    /**
     * Same construction as the first constructor, but the look state comes from the isLook
     * argument. Revealing does not write isLook back anywhere outside this page; it only updates
     * the views and the adapter.
     */
    public View_item_ViewPager_No_ZiLiao(Context context, QuestionStem questionStem, String analysis, int templete, int index, int count, int isLook, boolean isExam, int type) {
        super(context);


        this.context = context;
        this.questionStem = questionStem;
        this.analysis = analysis;
        this.templete = templete;
        this.index = index;
        this.count = count;
        this.isLook = isLook;
        this.isExam = isExam;
        this.type = type;
        examCarDBHelper = new ExamCarDBHelper(context);
        String tixing = "";
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        //题型和位置
        view3 = View.inflate(context, R.layout.db_layout_tixing_and_weizhi, null);
        if (type == 2) {
            view3.setVisibility(GONE);
        }
        textViewTixing = (TextView) view3.findViewById(R.id.textViewTixing);
        textViewWeizhi = (TextView) view3.findViewById(R.id.textViewWeizhi);
        textViewWeizhi2 = (TextView) view3.findViewById(R.id.textViewWeizhi2);


        if (isExam) {
            tixing = Changliang.EXAM_NAME;
            // Exam header lookup, run the same way as in the first constructor; an empty result
            // leaves the layout's default text.
            Cursor cursor = examCarDBHelper.selectWeizhi2("" + index, "" + questionStem.getIndex());
            while (cursor.moveToNext()) {
                textViewWeizhi2.setText("" + cursor.getInt(0));
            }
            cursor.close();
            Cursor cursor2 = examCarDBHelper.selectNumber();
            while (cursor2.moveToNext()) {
                textViewWeizhi.setText("/" + cursor2.getInt(0));
            }
            cursor2.close();

        } else {

            textViewWeizhi2.setText(questionStem.getIndex() + "");
            textViewWeizhi.setText("/" + Changliang.TIMU_NUMBER);
            switch (templete) {
                case 21://英语知识运用
                    tixing = "英语知识运用";
                    break;

                case 22://阅读理解 选择
                    tixing = "阅读理解_选择";
                    break;

                case 23://阅读理解 搭配
                    tixing = "阅读理解_搭配";
                    break;

                case 24://阅读理解 翻译
                    tixing = "阅读理解_翻译";
                    break;

                case 25://写作 应用文
                    tixing = "写作_应用文";
                    break;

                case 26://写作 短文
                    tixing = "写作_短文";
                    break;

                case 31: //政治 单选题
                    tixing = "政治单选题";
                    break;

                case 32://政治多选题
                    tixing = "政治多选题";
                    break;

                case 33://政治材料分析
                    tixing = "政治材料分析";
                    break;

            }
        }

        textViewTixing.setText(tixing);
        layout.addView(view3);
        //题干和选择项
        view = View.inflate(context, R.layout.layout_xuanzexiang_and_tigan, null);
        nonScrollListView = (NonScrollListView) view.findViewById(R.id.listView);
        textViewTitle = new TextView(context);
        // The adapter is seeded from isLook, so passing -1 gives it the field's default rather
        // than 0 or 1.
        adapter = new DanxuanAdapter(context, questionStem, isLook);
        textViewTitle.setText(questionStem.getContent());
        textViewTitle.setTextColor(getResources().getColor(R.color.tigan_text));
        nonScrollListView.setAdapter(adapter);
        layout.addView(textViewTitle);
        layout.addView(view);
        //点击查看解析
        view2 = View.inflate(context, R.layout.db_layout_isshow_jiexi, null);
        layout.addView(view2);


        switch (templete) {
            case 21://英语知识运用
            case 22://阅读理解 选择
            case 23://阅读理解 搭配
            case 24://阅读理解 翻译
            case 25://写作 应用文
            case 26://写作 短文
            case 33://政治材料分析
                // Listener wiring matches the first constructor: codes 21–26 and 33 share the
                // single-choice toggle, 31 repeats it, and 32 accumulates.
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                        }
                        if (!iStrue) {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, false);
                        }
                    }
                });
                break;
            case 31://政治单选题
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                        }
                        if (!iStrue) {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, false);
                        }
                    }
                });
                break;
            case 32://政治多选题
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Multi-choice toggle, identical to the first constructor's: a null stem
                        // list starts a fresh one, and otherwise taps add to or remove from the
                        // stem's existing list.
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                            if (!iStrue) {
                                list = questionStem.getCheckIndexs();
                                list.add(position);
                            }
                        } else {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, true);
                        }
                    }
                });
                break;
        }

        //答案解析
        View analysisView = View.inflate(getContext(), R.layout.analysis_view, null);
        textViewJiexi = (TextView) analysisView.findViewById(R.id.textViewJiexi);
        tv_answer = (TextView) analysisView.findViewById(R.id.tv_answer);
        webViewJiexi = (WebView) analysisView.findViewById(R.id.webViewJiexi);
        webViewJiexi.setBackgroundColor(Color.parseColor("#00000000"));
        webViewJiexi.getBackground().setAlpha(0);
        layout.addView(analysisView);
        // Unlike the first constructor, the state checked here is the constructor argument, fixed
        // for this page's lifetime.
        if (isLook == 0) {
            if (isExam) {
                view2.setVisibility(GONE);
                analysisView.setVisibility(GONE);
            } else {
                analysisView.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                nonScrollListView.setEnabled(true);
            }
        } else if (isLook == 1) {
            analysisView.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            nonScrollListView.setEnabled(false);
            StringBuffer sb = new StringBuffer();
            List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());  //答案Index
            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                sb.append("您答错了!");
            } else {
                boolean isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                sb.append(isTrue ? "您答对了！" : "您答错了!");
            }
            sb.append("正确答案是:");
            sb.append(intToString(toIntegers) + "。"); //答案

            tv_answer.setText(sb.toString());
        }

        // Only the views and adapter record the reveal. A page rebuilt with the same isLook value
        // will open hidden again.
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view2.setVisibility(View.GONE);
                analysisView.setVisibility(View.VISIBLE);
                adapter.setIsLook(1);
                adapter.notifyDataSetChanged();
                nonScrollListView.setEnabled(false);
                StringBuffer sb = new StringBuffer();
                List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());  //答案Index
                if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                    sb.append("您答错了!");
                } else {
                    boolean isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                    sb.append(isTrue ? "您答对了！" : "您答错了!");
                }
                sb.append("正确答案是:");
                sb.append(intToString(toIntegers) + "。"); //答案

                tv_answer.setText(sb.toString());
            }
        });
        setXitiBackground();
        setXitiDaxiao();
        addView(layout);

    }


    /**
     * Same construction again, without the count argument. Its multi-choice listener treats an
     * empty stem list like a null one and grades without the no-answer shortcut.
     */
    public View_item_ViewPager_No_ZiLiao(Context context, QuestionStem questionStem, String analysis, int templete, int index, int isLook, boolean isExam, int type) {
        super(context);


        this.context = context;
        this.questionStem = questionStem;
        this.analysis = analysis;
        this.templete = templete;
        this.index = index;

        this.isLook = isLook;
        this.isExam = isExam;
        this.type = type;
        // Used only in exam mode, for the position and total queries below.
        examCarDBHelper = new ExamCarDBHelper(context);
        String tixing = "";
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        //题型和位置
        view3 = View.inflate(context, R.layout.db_layout_tixing_and_weizhi, null);
        if (type == 2) {
            view3.setVisibility(GONE);
        }
        textViewTixing = (TextView) view3.findViewById(R.id.textViewTixing);
        textViewWeizhi = (TextView) view3.findViewById(R.id.textViewWeizhi);
        textViewWeizhi2 = (TextView) view3.findViewById(R.id.textViewWeizhi2);


        if (isExam) {
            tixing = Changliang.EXAM_NAME;
            // Keyed by index and stem index.
            Cursor cursor = examCarDBHelper.selectWeizhi2("" + index, "" + questionStem.getIndex());
            while (cursor.moveToNext()) {
                textViewWeizhi2.setText("" + cursor.getInt(0));
            }
            cursor.close();
            Cursor cursor2 = examCarDBHelper.selectNumber();
            while (cursor2.moveToNext()) {
                textViewWeizhi.setText("/" + cursor2.getInt(0));
            }
            cursor2.close();


        } else {

            textViewWeizhi2.setText(questionStem.getIndex() + "");
            textViewWeizhi.setText("/" + Changliang.TIMU_NUMBER);
            switch (templete) {
                case 21://英语知识运用
                    tixing = "英语知识运用";
                    break;

                case 22://阅读理解 选择
                    tixing = "阅读理解_选择";
                    break;

                case 23://阅读理解 搭配
                    tixing = "阅读理解_搭配";
                    break;

                case 24://阅读理解 翻译
                    tixing = "阅读理解_翻译";
                    break;

                case 25://写作 应用文
                    tixing = "写作_应用文";
                    break;

                case 26://写作 短文
                    tixing = "写作_短文";
                    break;

                case 31: //政治 单选题
                    tixing = "政治单选题";
                    break;

                case 32://政治多选题
                    tixing = "政治多选题";
                    break;

                case 33://政治材料分析
                    tixing = "政治材料分析";
                    break;

            }
        }

        textViewTixing.setText(tixing);
        layout.addView(view3);
        //题干和选择项
        view = View.inflate(context, R.layout.layout_xuanzexiang_and_tigan, null);
        nonScrollListView = (NonScrollListView) view.findViewById(R.id.listView);
        textViewTitle = new TextView(context);
        // The adapter is seeded from isLook, as in the second constructor.
        adapter = new DanxuanAdapter(context, questionStem, isLook);
        textViewTitle.setText(questionStem.getContent());
        textViewTitle.setTextColor(getResources().getColor(R.color.tigan_text));
        nonScrollListView.setAdapter(adapter);
        layout.addView(textViewTitle);
        layout.addView(view);
        //点击查看解析
        view2 = View.inflate(context, R.layout.db_layout_isshow_jiexi, null);
        layout.addView(view2);


        // Codes 21–26 and 33 and code 31 install the single-choice toggle used by the other
        // constructors; only the code 32 listener below differs.
        switch (templete) {
            case 21://英语知识运用
            case 22://阅读理解 选择
            case 23://阅读理解 搭配
            case 24://阅读理解 翻译
            case 25://写作 应用文
            case 26://写作 短文
            case 33://政治材料分析
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                        }
                        if (!iStrue) {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, false);
                        }
                    }
                });
                break;
            case 31://政治单选题
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        if (questionStem.getCheckIndexs() != null) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                        }
                        if (!iStrue) {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
                            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                                isTrue = false;
                            } else {
                                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                            }
                        } else {
                            isTrue = true;
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, false);
                        }
                    }
                });
                break;
            case 32://政治多选题
                nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        list = new ArrayList<Integer>();
                        boolean iStrue = false;
                        // An empty stem list is treated like null here, so the first tap goes into
                        // a fresh list rather than the stem's existing empty one.
                        if (questionStem.getCheckIndexs() != null && questionStem.getCheckIndexs().size() != 0) {
                            for (int iao : questionStem.getCheckIndexs()) {
                                if (position == iao) {
                                    list = questionStem.getCheckIndexs();
                                    list.remove(Integer.valueOf(position));
                                    iStrue = true;
                                    break;
                                }
                            }
                            if (!iStrue) {
                                list = questionStem.getCheckIndexs();
                                list.add(position);
                            }
                        } else {
                            list.add(position);
                        }
                        questionStem.setCheckIndexs(list);
                        adapter.notifyDataSetChanged();
                        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
                        boolean isTrue;
                        // This grading skips the no-answer shortcut. With an empty answer array
                        // and checks [0], toIntegers is empty, the sizes differ and the result is
                        // false.
                        if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                            isTrue = false;
                        } else {
                            isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                        }
                        if (toNextPage != null) {
                            toNextPage.toNextPage(toNextPage.getPagePosition(), isTrue, true);
                        }
                    }
                });
                break;
        }

        //答案解析
        View analysisView = View.inflate(getContext(), R.layout.analysis_view, null);
        textViewJiexi = (TextView) analysisView.findViewById(R.id.textViewJiexi);
        tv_answer = (TextView) analysisView.findViewById(R.id.tv_answer);
        webViewJiexi = (WebView) analysisView.findViewById(R.id.webViewJiexi);
        // A fully transparent colour, matching the other constructors.
        webViewJiexi.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webViewJiexi.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        layout.addView(analysisView);
        // Same visibility rules as the other constructors: look 0 depends on exam mode, look 1
        // reveals and locks, and any other value leaves the layouts' defaults.
        if (isLook == 0) {
            if (isExam) {
                view2.setVisibility(GONE);
                analysisView.setVisibility(GONE);
            } else {
                analysisView.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                nonScrollListView.setEnabled(true);
            }
        } else if (isLook == 1) {
            analysisView.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            nonScrollListView.setEnabled(false);
            StringBuffer sb = new StringBuffer();
            List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());  //答案Index
            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                sb.append("您答错了!");
            } else {
                boolean isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                sb.append(isTrue ? "您答对了！" : "您答错了!");
            }
            sb.append("正确答案是:");
            sb.append(intToString(toIntegers) + "。"); //答案

            tv_answer.setText(sb.toString());
        }
        // Reveal handler, identical to the second constructor's: nothing outside this page records
        // that the analysis was shown.
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view2.setVisibility(View.GONE);
                analysisView.setVisibility(View.VISIBLE);
                adapter.setIsLook(1);
                adapter.notifyDataSetChanged();
                nonScrollListView.setEnabled(false);
                StringBuffer sb = new StringBuffer();
                List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());  //答案Index
                if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                    sb.append("您答错了!");
                } else {
                    boolean isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
                    sb.append(isTrue ? "您答对了！" : "您答错了!");
                }
                sb.append("正确答案是:");
                sb.append(intToString(toIntegers) + "。"); //答案

                tv_answer.setText(sb.toString());
            }
        });
        setXitiBackground();
        setXitiDaxiao();
        addView(layout);

    }


    /**
     * 设置背景
     */
    public void setXitiBackground() {
        // Mode 0 and mode 1 each set the page, header and list backgrounds from colour resources.
        // Any other value leaves the current backgrounds unchanged.
        int readMoshi = CustomPreferences.getReadMoshi();
        if (readMoshi == 0) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.color.kemuhang_view));
            view3.setBackgroundDrawable(getResources().getDrawable(R.color.baise));
            nonScrollListView.setBackgroundDrawable(getResources().getDrawable(R.color.kemuhang_view));

        } else if (readMoshi == 1) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
            view3.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
            nonScrollListView.setBackgroundDrawable(getResources().getDrawable(R.color.timu_yejian));
        }
    }

    /**
     * 设置大小
     */
    public void setXitiDaxiao() {
        // The adapter is refreshed first, whatever the size value, so the option rows redraw. The
        // stem, result and explanation text sizes then follow the chosen step.
        int readDaxiao = CustomPreferences.getReadDaxiao();
        adapter.notifyDataSetChanged();
        if (readDaxiao == 0) {
            textViewTitle.setTextSize(16);
            tv_answer.setTextSize(16);
            textViewJiexi.setTextSize(16);


            // Only size 0 installs this client. Tapping any link inside the analysis reloads the
            // same styled analysis instead of navigating, and returning true tells the WebView the
            // URL was handled.
            webViewJiexi.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadDataWithBaseURL(null, CSS_STYLE_ZHENGCHANG + analysis, "text/html", "utf-8", null);
                    return true;
                }
            });
            // A null base URL loads the HTML as inline data, so the CSS prefix applies straight to
            // the analysis markup.
            webViewJiexi.loadDataWithBaseURL(null, CSS_STYLE_ZHENGCHANG + analysis, "text/html", "utf-8", null);

        } else if (readDaxiao == 1) {
            textViewTitle.setTextSize(18);
            tv_answer.setTextSize(18);
            textViewJiexi.setTextSize(18);
            // Size 1 loads the larger CSS but installs no WebViewClient in this call.
            webViewJiexi.loadDataWithBaseURL(null, CSS_STYLE_DA + analysis, "text/html", "utf-8", null);
        }


        // A separate check from the chain above. A readDaxiao value outside -1, 0 and 1 changes no
        // text size and loads no analysis, so the WebView keeps its previous content.
        if (readDaxiao == -1) {
            textViewTitle.setTextSize(14);
            tv_answer.setTextSize(14);
            textViewJiexi.setTextSize(14);
            webViewJiexi.loadDataWithBaseURL(null, CSS_STYLE_XIAO + analysis, "text/html", "utf-8", null);
        }
    }


    /**
     * Applies the same grading rule as the item listeners without any tap. When the stem has no
     * answer indices, it also marks the stem as checked through setCheck(true) before returning
     * true.
     */
    public boolean getCheckIsTrue() {
        List<Integer> toIntegers = shuzuToList(questionStem.getAnswerOptionsIndexs());
        boolean isTrue;
        if (questionStem.getAnswerOptionsIndexs() != null && questionStem.getAnswerOptionsIndexs().length != 0) {
            if (questionStem.getCheckIndexs() == null || questionStem.getCheckIndexs().size() == 0) {
                isTrue = false;
            } else {
                isTrue = isXiangTong(toIntegers, questionStem.getCheckIndexs());
            }
        } else {
            questionStem.setCheck(true);
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * 判断两个集合是否相同
     */
    public boolean isXiangTong(List<Integer> first, List<Integer> upNext) {
        // Equal sizes plus every element of first appearing in upNext. For example, [0,2] vs [2,0]
        // gives true and [0,2] vs [0] gives false. Two empty lists give false, because the loop
        // never runs and b stays false.
        boolean b = false;
        if (first.size() != upNext.size()) {
            b = false;
        } else {
            for (int pd : first) {
                for (int innet : upNext) {
                    if (innet == pd) {
                        b = true;
                        break;
                    }
                    // Reset on each miss, so after the inner loop b tells whether pd was found: a
                    // break leaves it true, and a full pass without a match leaves it false.
                    b = false;
                }
                // 有一个元素不在另一集合中即不相同
                if (!b) {
                    break;
                }
            }
        }
        return b;
    }

    /**
     * 将int类型的数字转化为选项字母
     */
    public String intToString(List<Integer> list) {
        // Maps 0–10 to A–K, each followed by a space, and skips any other value silently. For
        // example, [0,2] becomes "A C ", and an empty list gives "".
        StringBuffer sb = new StringBuffer();
        for (int i : list) {
            switch (i) {
                case 0:
                    sb.append("A ");
                    break;
                case 1:
                    sb.append("B ");
                    break;
                case 2:
                    sb.append("C ");
                    break;
                case 3:
                    sb.append("D ");
                    break;
                case 4:
                    sb.append("E ");
                    break;
                case 5:
                    sb.append("F ");
                    break;
                case 6:
                    sb.append("G ");
                    break;
                case 7:
                    sb.append("H ");
                    break;
                case 8:
                    sb.append("I ");
                    break;
                case 9:
                    sb.append("J ");
                    break;
                case 10:
                    sb.append("K ");
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 将数组转化为 List
     */
    public List<Integer> shuzuToList(int[] shuzhu) {
        // A null array yields an empty list, so graders and intToString see size 0 instead of
        // failing.
        List<Integer> list = new ArrayList<Integer>();
        if (shuzhu == null) {
            return list;
        }
        for (int i : shuzhu) {
            list.add(i);
        }
        return list;
    }


    /**
     * 翻页
     */
    public interface ToNextPage {
        /**
         * Called with the page position from getPagePosition, the grading result and isDuo, which
         * is true only for the multi-choice template 32.
         */
        void toNextPage(int pagePosition, boolean isCurrect, boolean isDuo);

        int getPagePosition();
    }

}

/*
 * Shows a paged list of wrong-answer questions for one product, with a row of tab-like text views
 * to switch between products. getBundleExtras must fill productID and listAll before
 * initViewsAndEvents builds the tabs. initRecyclerView creates mPLHelper, which calls getCuoti
 * with each page index and receives the response through loadingSuccess or loadingFail. Tapping a
 * tab replaces the shared productID, restyles the tabs, hides the count and go button, and
 * restarts loading at page 1. The go button and each row's redo callback open AnswerActivity with
 * whatever productID is current at that moment.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.model.QuestionTemplate;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.CuotiChongzuoAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CuotiChongzuoActivity extends BaseActivity {

    RecyclerView recyclerView;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    TextView textViewGo;
    TextView textViewNum;
    TextView textViewClean;
    LinearLayout rela;

    CuotiChongzuoAdapter cuotiChongzuoAdapter;

    PullRefreshAndLoadMoreHelper mPLHelper;

    /**
     * Current product; starts as the launch extra and is overwritten by each tab tap, so later
     * loads and AnswerActivity launches follow the selected tab.
     */
    String productID;

    List<KaoYanProjectInfoModel> listAll;
    /**
     * One inflated TextView per listAll entry, in the same order, each tagged with that entry's
     * ID.
     */
    List<TextView> list;

    /**
     * @param context Context
     */
    public static void actionStart(Context context, String productID, List<KaoYanProjectInfoModel> listAll) {
        Intent intentApp = new Intent(context, CuotiChongzuoActivity.class);
        intentApp.putExtra("productID", productID);
        // The cast throws ClassCastException unless the runtime list implements Serializable, as
        // ArrayList does.
        intentApp.putExtra("listAll", (Serializable) listAll);
        context.startActivity(intentApp);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        // If the extra is absent, listAll is null and initView builds no tabs.
        listAll = (List<KaoYanProjectInfoModel>) extras.getSerializable("listAll");
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.activity_cuoti_chongzuo;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        // Must run before the next two lines, because it creates mPLHelper; the tab listeners
        // built in initView also use mPLHelper, but only when tapped.
        initRecyclerView();
        mPLHelper.resetView();
        // Page 1 reaches getCuoti as "1" through loadListData.
        mPLHelper.loadingStart(1);
    }

    private void initView() {
        initTitleBar("错题重做", getResources().getColor(R.color.baise), true);

        //初始化控件
        textViewGo = $(R.id.textViewGo, onClickListener);
        textViewNum = $(R.id.textViewNum);
        textViewClean = $(R.id.textViewClean);
        // The count and go button stay hidden until a non-empty page arrives.
        yincang();
        rela = $(R.id.rela);
        //初始化控件结束
        //初始化动态文本框
        list = new ArrayList<>();

        if (listAll != null && listAll.size() != 0) {
            for (int i = 0; i < listAll.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.db_layout_textview, null);
                // Clicks read this tag back with a String cast, so the ID must be a String or the
                // cast fails.
                textView.setTag(listAll.get(i).getID());
                textView.setText(listAll.get(i).getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        productID = (String) v.getTag();
                        // Every tab is reset to the unselected style first, so only the tapped tab
                        // ends up highlighted.
                        setBeijing();
                        ((TextView) v).setTextColor(getResources().getColor(R.color.baise));//改变文字颜色
                        v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
                        // Hides the old product's count while the new product's first page loads.
                        yincang();
                        mPLHelper.resetView();
                        mPLHelper.loadingStart(1);
                    }
                });
                list.add(textView);
                rela.addView(textView);
            }
            // Highlights the tab whose ID equals the launch productID; if no ID matches, all tabs
            // stay unselected.
            setBeijing();
            for (TextView a : list) {
                if (a.getTag().equals(productID)) {
                    a.setTextColor(getResources().getColor(R.color.baise));//改变文字颜色
                    a.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
                }

            }

        }

        //初始化动态文本框结束

    }

    public void yincang() {
        textViewGo.setVisibility(View.GONE);
        textViewNum.setVisibility(View.GONE);
    }

    public void xianshi() {
        textViewGo.setVisibility(View.VISIBLE);
        textViewNum.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the unselected text color and background to every tab; callers then restyle the
     * chosen one.
     */
    public void setBeijing() {
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setTextColor(getResources().getColor(R.color.kemuhang_text));//改变文字颜色
            list.get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_no_select));
        }
    }

    /**
     * 初始化RecyclerView
     */


    private void initRecyclerView() {

        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);

        cuotiChongzuoAdapter = new CuotiChongzuoAdapter(mContext);
        cuotiChongzuoAdapter.setCuotoChongzuoListion(cuotoChongzuoListion);
        mPLHelper = new PullRefreshAndLoadMoreHelper<QuestionInfo>(mContext, recyclerView, cuotiChongzuoAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                // The helper's integer index becomes a string, e.g. 2 becomes "2", which getCuoti
                // compares against "1".
                getCuoti(pageIndex + "");
            }

            @Override
            public void loadListData(int pageIndex, List data) {

            }

            @Override
            public boolean checkCanDoRefresh() {

                // Pull-to-refresh is always allowed, whatever the list's scroll state.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.addLoadMoreView();
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    /**
     * 获取错题
     *
     * @param currentPage
     */
    private void getCuoti(String currentPage) {
        RequestApi.getCuoti(productID, "", currentPage, new RequestApi.ResponseMoldel<QuestionTemplate>() {
            @Override
            public void onTokenFail() {
                // A token failure is shown as the generic network error text, not a server
                // message.
                mPLHelper.loadingFail(getString(R.string.net_error));
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(QuestionTemplate data) {
                // On an empty first page the state view is switched and the count and go button
                // stay hidden. An empty later page just ends the list.
                if (data.getQuestions().size() != 0) {
                    mPLHelper.loadingSuccess(data.getQuestions(), 100);
                    // Counts the questions loaded so far, across pages.
                    textViewNum.setText(cuotiChongzuoAdapter.getItemCount() + "道错题");
                    xianshi();
                } else if ("1".equals(currentPage)) {
                    multiStateView.setViewState(2);
                }


            }
        });
    }


    /**
     * 点击监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.textViewGo:           //去答题
                    // Uses the productID current at tap time, so it follows the last selected tab.
                    AnswerActivity.actionStart(mContext, productID, "0", 0, true);
                    break;
            }
        }
    };

    /**
     * 重做
     */
    CuotiChongzuoAdapter.CuotoChongzuoListion cuotoChongzuoListion = new CuotiChongzuoAdapter.CuotoChongzuoListion() {
        @Override
        public void setOnClickListener(QuestionInfo data) {
            // Redoes the single tapped question, identified by its question ID, within the
            // currently selected product.
            AnswerActivity.actionStart(mContext, productID, data.getQuestionID(), 1);
        }
    };

}

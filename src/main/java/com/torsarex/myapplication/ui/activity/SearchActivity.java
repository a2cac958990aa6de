package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.model.QuestionTemplate;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.SearchAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

/**
 * 搜索: questions of the subject by keyword
 */
public class SearchActivity extends BaseActivity {
    /** the server's page size: a full page means there may be another */
    private static final int PAGE_SIZE = 20;

    RecyclerView recyclerView;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    EditText editTextSearch;

    SearchAdapter searchAdapter;

    PullRefreshAndLoadMoreHelper mPLHelper;

    String productID;
    String keywords;

    public static void actionStart(Context context, String productID) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("productID", productID);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("搜索", getResources().getColor(R.color.baise), true);
        editTextSearch = $(R.id.editTextSearch);
        $(R.id.textViewSearch, onClickListener);

        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);

        searchAdapter = new SearchAdapter(mContext);
        searchAdapter.setSearchListion(searchListion);
        mPLHelper = new PullRefreshAndLoadMoreHelper<QuestionInfo>(mContext, recyclerView, searchAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                getSearch(pageIndex);
            }

            @Override
            public void loadListData(int pageIndex, List data) {

            }

            @Override
            public boolean checkCanDoRefresh() {
                // nothing to refresh before the first search
                return keywords != null;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.addLoadMoreView();
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewSearch:
                    if ("".equals(editTextSearch.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入关键词！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    keywords = editTextSearch.getText().toString().trim();
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    break;
            }
        }
    };

    private void getSearch(final int pageIndex) {
        RequestApi.getSearch(productID, "", keywords, pageIndex + "", new RequestApi.ResponseMoldel<QuestionTemplate>() {
            @Override
            public void onTokenFail() {
                mPLHelper.loadingFail(getString(R.string.net_error));
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(QuestionTemplate data) {
                List<QuestionInfo> questions = data.getQuestions();
                // no match shows the empty state
                if (pageIndex == 1 && (questions == null || questions.size() == 0)) {
                    multiStateView.setViewState(2);
                } else {
                    mPLHelper.loadingSuccess(questions, questions.size() < PAGE_SIZE ? pageIndex : pageIndex + 1);
                }
            }
        });
    }

    SearchAdapter.SearchListion searchListion = new SearchAdapter.SearchListion() {
        @Override
        public void setOnClickListener(QuestionInfo questionInfo) {
            AnswerActivity.actionStart(mContext, productID, questionInfo.getQuestionID(), 1);
        }
    };
}

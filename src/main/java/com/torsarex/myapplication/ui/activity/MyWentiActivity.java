/*
 * Shows the user's questions for one product as a paged list with pull-to-refresh and load-more,
 * with a row of tabs, one per entry in listAll, that switch the product. productID is shared
 * state: it comes from the launch extras, is replaced by a tab click, and is read by each
 * getProblems request and by the detail launch. Reloads go through mPLHelper as resetView then
 * loadingStart(1), and the helper's loadListData callback is forwarded to getProblem with the page
 * as a string. A tap opens the question's detail, and a long press does nothing.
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

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.ListProblems;
import com.torsarex.myapplication.model.UserProblem;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.ProblemAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyWentiActivity extends BaseActivity {
    /**
     * Product whose questions are listed; a tab click replaces it with that tab's ID.
     */
    String productID;
    TextView textViewQueren, textViewQuxiao;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    RecyclerView recyclerView;
    ProblemAdapter problemAdapter;
    AlertDialog alertDialog;
    List<TextView> list;
    LayoutInflater layoutInflater;
    View view_delete;
    LinearLayout line;
    PullRefreshAndLoadMoreHelper mPLHelper;
    UserProblem userProblem;
    List<KaoYanProjectInfoModel> listAll;

    public static void actionStart(Context context, String productID, List<KaoYanProjectInfoModel> listAll) {
        Intent i = new Intent(context, MyWentiActivity.class);
        i.putExtra("productID", productID);
        // The cast needs a List that is Serializable, such as an ArrayList, or it throws
        // ClassCastException; a null list becomes a null extra.
        i.putExtra("listAll", (Serializable) listAll);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        // Null when the extra was absent; initView treats null the same as an empty list.
        listAll = (List<KaoYanProjectInfoModel>) extras.getSerializable("listAll");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_wenti;
    }

    @Override
    protected void initViewsAndEvents() {
        // initRecyclerView must run before the two helper calls because mPLHelper is created
        // there; tab clicks reach mPLHelper only after both have run.
        initView();
        initRecyclerView();
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void initRecyclerView() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);

        problemAdapter = new ProblemAdapter(mContext);
        problemAdapter.setProblemListion(problemListion);
        mPLHelper = new PullRefreshAndLoadMoreHelper(mContext, recyclerView, problemAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int page) {
                        // The helper's int page is sent as a decimal string, e.g. 2 becomes "2",
                        // which getProblem compares against "1" to spot the first page.
                        getProblem(page + "");
                    }

                    @Override
                    public void loadListData(int page, List list) {

                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.addLoadMoreView();
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    ProblemAdapter.ProblemListion problemListion = new ProblemAdapter.ProblemListion() {
        @Override
        public void setOnClickListener(UserProblem model) {
            // Opens the tapped question's detail under the product selected at the time, passing
            // both its problem and question IDs.
            ProblemDetailActivity.actionStart(mContext, productID, model.getProblemID(), model.getQuestionID());
        }

        @Override
        public void setOnLongClickListener(UserProblem model) {
        }
    };


    public void showDialog() {
        // setContentView comes after show, since show first builds the AlertDialog's own layout,
        // which would otherwise replace view_delete.
        alertDialog.show();
        alertDialog.setContentView(view_delete);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the cancel view's id is matched; a click from any other id falls through the
            // switch with no effect.
            switch (v.getId()) {
                case R.id.textViewQuxiao:
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    private void initView() {
        initTitleBar("我的问题", getResources().getColor(R.color.baise), true);
        line = $(R.id.line);
        list = new ArrayList<>();
        // With no tabs the method returns here, so neither tabs nor the dialog view are made; the
        // list still loads, since initRecyclerView runs afterwards.
        if (listAll == null || listAll.size() == 0) {
            return;
        }
        for (int i = 0; i < listAll.size(); i++) {
            // Each tab is tagged with its item's ID, which a click casts to String and copies into
            // productID.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.db_layout_textview, null);
            textView.setTag(listAll.get(i).getID());
            textView.setText(listAll.get(i).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productID = (String) view.getTag();
                    // All tabs are cleared first and then only the clicked one is marked, so
                    // exactly one tab looks selected.
                    setBeijing();
                    ((TextView) view).setTextColor(getResources().getColor(R.color.baise));
                    view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
                    // The list restarts from page 1 under the newly chosen productID.
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
            });
            list.add(textView);
            line.addView(textView);
        }
        setBeijing();
        // Marks the tab whose ID equals the launch productID; if none matches, all tabs stay
        // unselected.
        for (TextView t : list) {
            if (t.getTag().equals(productID)) {
                t.setTextColor(getResources().getColor(R.color.baise));
                t.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
            }
        }

        layoutInflater = LayoutInflater.from(this);
        // The dialog view is inflated only when at least one tab exists, because of the early
        // return above.
        view_delete = layoutInflater.inflate(R.layout.layout_delete_dialog, null);
        textViewQueren = (TextView) view_delete.findViewById(R.id.textViewQueren);
        textViewQueren.setOnClickListener(onClickListener);
        textViewQuxiao = (TextView) view_delete.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);
    }

    public void setBeijing() {
        // Resets every tab to the unselected text colour and background.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(getResources().getColor(R.color.kemuhang_text));
            list.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_no_select));
        }
    }

    public void getProblem(String page) {
        RequestApi.getProblems(productID, "", page, new RequestApi.ResponseMoldel<ListProblems>() {

            @Override
            public void onTokenFail() {
                // A token failure only switches the view to state 1; the helper is not called.
                multiStateView.setViewState(1);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Any other failure hands the server's message to the helper.
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(ListProblems data) {
                // A null or empty first page goes to view state 2 instead of the helper; an empty
                // later page just ends the list. Otherwise the page count is totalCount / 20
                // rounded up, e.g. 45 gives 3 and 40 gives 2.
                if (data.getProblems() == null || data.getProblems().size() == 0) {
                    if ("1".equals(page)) multiStateView.setViewState(2);
                } else {
                    mPLHelper.loadingSuccess(data.getProblems(), (data.getTotalCount() + 19) / 20);
                }
            }
        });
    }
}

/*
 * Shows the user's collected questions for one subject in a paged list with pull-to-refresh and
 * load-more, driven by PullRefreshAndLoadMoreHelper. A row of subject tabs built from listAll
 * switches productID and reloads page 1. A long press on an item remembers it in userCollection
 * and opens a confirm dialog that deletes it. The clean button clears every collection of the
 * current subject. A successful delete, a successful clean and a return to the screen all reload
 * the list from page 1.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.ListCollections;
import com.torsarex.myapplication.model.UserCollection;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.CollectionAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    PullRefreshAndLoadMoreHelper mPLHelper;
    CollectionAdapter collectionAdapter;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    RecyclerView recyclerView;
    /**
     * Subject whose collections are listed, deleted and cleared; it starts from the launch extra
     * and is replaced by the tag of any tab that is tapped.
     */
    String productID;
    List<KaoYanProjectInfoModel> listAll;
    TextView textViewClean;
    LinearLayout rela;
    /**
     * Subject tabs in listAll order, kept so setBeijing can reset every tab's style.
     */
    List<TextView> list;
    LayoutInflater layoutInflater;
    AlertDialog alertDialog;
    View view_delete;
    TextView textViewQueren, textViewQuxiao;
    WindowManager.LayoutParams params;
    /**
     * Item chosen by the last long press; the dialog's confirm button deletes this one.
     */
    UserCollection userCollection;

    /**
     * listAll goes into the Intent as Serializable, so the list passed in must implement
     * Serializable, such as an ArrayList, or the cast throws ClassCastException.
     */
    public static void actionStart(Context context, String productID, List<KaoYanProjectInfoModel> listAll) {
        Intent i = new Intent(context, CollectionActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("listAll", (Serializable) listAll);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        listAll = (List<KaoYanProjectInfoModel>) extras.getSerializable("listAll");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_collection;
    }

    /**
     * initRecyclerView creates mPLHelper, which this first load and every later tab click rely on.
     */
    @Override
    protected void initViewsAndEvents() {
        initView();
        initRecyclerView();
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void initView() {
        initTitleBar("我的收藏", getResources().getColor(R.color.baise), true);
        textViewClean = $(R.id.textViewClean);
        textViewClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllCollection();
            }
        });
        rela = $(R.id.rela);
        list = new ArrayList<>();
        // the delete dialog is needed for long clicks even without a subject list
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        layoutInflater = LayoutInflater.from(this);
        view_delete = layoutInflater.inflate(R.layout.layout_delete_dialog, null);
        textViewQueren = (TextView) view_delete.findViewById(R.id.textViewQueren);
        textViewQueren.setOnClickListener(onClickListener);
        textViewQuxiao = (TextView) view_delete.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);
        // Without a subject list no tabs are built and productID stays as passed in.
        if (listAll == null || listAll.size() == 0) {
            return;
        }
        for (int i = 0; i < listAll.size(); i++) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.db_layout_textview, null);
            // Each tab carries its subject ID as its tag, and the click reads it back to switch
            // productID.
            textView.setTag(listAll.get(i).getID());
            textView.setText(listAll.get(i).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click clears every tab's highlight, marks this one and reloads the
                    // list from page 1 for the new subject.
                    setBeijing();
                    productID = (String) v.getTag();
                    ((TextView) v).setTextColor(getResources().getColor(R.color.baise));
                    v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
            });
            list.add(textView);
            rela.addView(textView);
        }
        // Highlights the tab whose ID equals the starting productID; if none matches, no tab is
        // highlighted.
        setBeijing();
        for (TextView textView : list) {
            if (textView.getTag().equals(productID)) {
                textView.setTextColor(getResources().getColor(R.color.baise));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
            }
        }
    }

    public void setBeijing() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(getResources().getColor(R.color.kemuhang_text));
            list.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_no_select));
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewQuxiao:
                    alertDialog.dismiss();
                    break;
                // Deletes the item stored by the last long press, then closes the dialog without
                // waiting for the request.
                case R.id.textViewQueren:
                    deleteCollection(userCollection);
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The custom view is set after show() because AlertDialog installs its own layout when first
     * shown, which would replace a view set earlier.
     */
    public void showDialog() {
        alertDialog.show();
        alertDialog.setContentView(view_delete);
    }

    public void initRecyclerView() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);
        collectionAdapter = new CollectionAdapter(mContext);
        collectionAdapter.setCollectionListion(collectionListion);
        // The helper asks for pages by index, and each request becomes a getCollections call with
        // the index as a string; refresh is always allowed.
        mPLHelper = new PullRefreshAndLoadMoreHelper(mContext, recyclerView, collectionAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }

            @Override
            public void loadListData(int pageIndex) {
                getCollections(pageIndex + "");
            }

            @Override
            public void loadListData(int pageIndex, List data) {
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.addLoadMoreView();
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    /**
     * A tap opens the question in AnswerActivity for the current subject; a long press only
     * remembers the item and asks for confirmation before deleting.
     */
    CollectionAdapter.CollectionListion collectionListion = new CollectionAdapter.CollectionListion() {

        @Override
        public void setOnClickListener(UserCollection model) {
            AnswerActivity.actionStart(mContext, productID, model.getQuestionID(),1);
        }

        @Override
        public void setOnLongClickListener(UserCollection model) {
            userCollection = model;
            showDialog();
        }
    };

    public void getCollections(String pageIndex) {

        RequestApi.getCollections(productID, "", pageIndex, new RequestApi.ResponseMoldel<ListCollections>() {
            @Override
            public void onTokenFail() {
                // A token failure sets the state view directly to state 1 instead of going through
                // the helper's failure path.
                multiStateView.setViewState(1);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(ListCollections data) {
                if (data.getCollections().size() != 0) {
                    // Page count is total / 20 rounded up. For example, 45 items give 3 pages and
                    // 20 give 1.
                    mPLHelper.loadingSuccess(data.getCollections(), (data.getTotal() + 19) / 20);
                } else if ("1".equals(pageIndex)) {
                    // An empty first page switches the view to state 2 instead of passing the
                    // helper an empty list. An empty later page just ends the list.
                    multiStateView.setViewState(2);
                }
            }
        });
    }

    public void deleteCollection(UserCollection model) {

        // Deletes by question ID within the current subject; on success the list reloads from page
        // 1, while failures show no message.
        RequestApi.deleteCollection(productID, "",model.getQuestionID(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String data) {
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returning to this screen, for example back from AnswerActivity, reloads page 1 so the list
     * matches the server again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    /**
     * Clears all collections of the current subject in one request and reloads page 1 on success;
     * failures show nothing.
     */
    public void cleanAllCollection() {

        RequestApi.cleanAllCollection(productID, "", new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String data) {
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

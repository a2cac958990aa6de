/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, and lets the user
 * mark a message read, delete one, or clear them all. Each request uses the fixed
 * Changliang.ProductID rather than any value passed at launch. Reloads go through mPLHelper as
 * resetView then loadingStart(1), and the helper's loadListData callback is forwarded to
 * getMessage with the page as a string. A long press keeps the message in messageInfo and opens a
 * confirm dialog; a successful delete, clear or read call reloads the list from page 1.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.ListMessages;
import com.torsarex.myapplication.model.MessageInfo;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.MessageAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class MyMessageActivity extends BaseActivity {
    TextView textViewClean;
    TextView textViewQueren, textViewQuxiao;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    RecyclerView recyclerView;
    MessageAdapter messageAdapter;
    AlertDialog alertDialog;
    LayoutInflater layoutInflater;
    View view_delete;
    MessageInfo messageInfo;
    PullRefreshAndLoadMoreHelper mPLHelper;

    /**
     * Adds no extras to the Intent, so getBundleExtras has nothing to read.
     */
    public static void actionStart(Context context, String productID, List<KaoYanProjectInfoModel> listAll) {
        Intent i = new Intent(context, MyMessageActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initViewsAndEvents() {
        // initRecyclerView must run before the two helper calls, because mPLHelper is created
        // there; initView only sets up the title, the clear button and the dialog.
        initView();

        initRecyclerView();
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void initRecyclerView() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);
        messageAdapter = new MessageAdapter(mContext);
        messageAdapter.setMessageListion(messageListion);
        mPLHelper = new PullRefreshAndLoadMoreHelper(mContext, recyclerView, messageAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int page) {
                        // The helper's int page is sent as a decimal string, e.g. 3 becomes "3",
                        // which getMessage compares against "1" to spot the first page.
                        getMessage(page + "");
                    }

                    @Override
                    public void loadListData(int page, List list) {

                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        // Pull-to-refresh is allowed at any time.
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.addLoadMoreView();
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    MessageAdapter.MessageListion messageListion = new MessageAdapter.MessageListion() {
        @Override
        public void setOnClickListener(MessageInfo model) {
            // The list reloads once the read call answers, and the detail screen opens on top
            // at once.
            putMessageIsRead(model);
            MessageDetailActivity.actionStart(mContext, model.getTitle(), model.getCreateDate(), model.getContext());
        }

        @Override
        public void setOnLongClickListener(MessageInfo model) {
            // Kept so the confirm button knows which message to delete; a later long press
            // overwrites it.
            messageInfo = model;
            showDialog();
        }
    };

    public void showDialog() {
        // setContentView follows show because show first builds the AlertDialog's own layout,
        // which would otherwise replace view_delete.
        alertDialog.show();
        alertDialog.setContentView(view_delete);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewQueren:
                    // The dialog closes at once; the list only reloads when the delete call
                    // succeeds.
                    deleteMessage(messageInfo);
                    alertDialog.dismiss();
                    break;
            }
        }
    };
    private void cleanAllMessage() {
        // Clears every message for the fixed product; failure and token failure are silent, so the
        // list and screen stay as they were.
        RequestApi.cleanAllMessage( Changliang.ProductID, "", new RequestApi.ResponseMoldel<String>() {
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
                // A toast confirms the clear once the list has been asked to reload.
                Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void deleteMessage(MessageInfo model) {
        // Deletes by message ID under the fixed product; as with cleanAllMessage, failures leave
        // the screen unchanged.
        RequestApi.deleteMessage( Changliang.ProductID, "", model.getMessageID(),new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String data) {
                // On success the list restarts from page 1 and a toast confirms the delete.
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
                Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void putMessageIsRead(MessageInfo model) {
        // Marks one message read; on success the list is refetched from page 1 with no toast, and
        // on failure nothing happens.
        RequestApi.putMessageIsRead( Changliang.ProductID, "", model.getMessageID(),new RequestApi.ResponseMoldel<String>() {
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
            }

        });

    }

    private void getMessage(String page) {
        RequestApi.getMessages(Changliang.ProductID, "", page, new RequestApi.ResponseMoldel<ListMessages>() {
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
            public void onSuccess(ListMessages data) {
                // A null or empty list never reaches the helper; on the first page it goes to
                // view state 2.
                // Otherwise the page count is total / 20 rounded up, e.g. 45 gives 3 and 40
                // gives 2.
                if (data.getMessages()==null||data.getMessages().size() == 0) {
                    // An empty later page leaves the view as it is.
                    if ("1".equals(page)) multiStateView.setViewState(2);
                }else {
                    mPLHelper.loadingSuccess(data.getMessages(), (data.getTotal() + 19) / 20);
                }
            }
        });
    }

    private void initView() {
        initTitleBar("我的消息", getResources().getColor(R.color.baise), true);
        textViewClean = $(R.id.textViewClean);
        // Clearing starts at once on tap, with no confirm dialog in between.
        textViewClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllMessage();
            }
        });
        // Built once and reused for every long press; a tap outside it cancels it.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        layoutInflater = LayoutInflater.from(this);
        view_delete = layoutInflater.inflate(R.layout.layout_delete_dialog, null);
        textViewQueren = (TextView) view_delete.findViewById(R.id.textViewQueren);
        textViewQueren.setOnClickListener(onClickListener);
        textViewQuxiao = (TextView) view_delete.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);
    }

    public void setBeijing() {

    }
}

/*
 * Shows the user's notes for one product as a paged list with pull-to-refresh and load-more, plus
 * a row of tabs, one per entry in listAll, that switch which product is listed. productID is
 * shared state: it starts from the launch extras, is replaced by a tab click, and is read by each
 * notes request, by the delete request and by the detail launch. Every reload goes through
 * mPLHelper as resetView then loadingStart(1), and the helper's loadListData callback is forwarded
 * to getNotes with the page as a string. A long press stores the note in userNote and opens a
 * confirm dialog whose confirm button deletes that note.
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
import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.ListNotes;
import com.torsarex.myapplication.model.UserNote;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.NotesAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.PullRefreshAndLoadMoreHelper;
import com.torsarex.myapplication.wdtk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyBijiActivity extends BaseActivity {
    /**
     * Product whose notes are listed; after a tab click it holds that tab's ID, so later requests
     * and detail launches use the last tab chosen.
     */
    String productID;
    TextView textViewQueren, textViewQuxiao;
    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;
    RecyclerView recyclerView;
    NotesAdapter notesAdapter;
    AlertDialog alertDialog;
    List<TextView> list;
    LayoutInflater layoutInflater;
    View view_delete;
    LinearLayout rela;
    PullRefreshAndLoadMoreHelper mPLHelper;
    /**
     * Note from the most recent long press; the confirm button deletes whatever this holds at the
     * moment it is tapped.
     */
    UserNote userNote;
    List<KaoYanProjectInfoModel> listAll;
    /**
     * The cast needs a List that is Serializable, such as an ArrayList, or it throws
     * ClassCastException here; a null list passes through as a null extra.
     */
    public static void actionStart(Context context, String productID,List<KaoYanProjectInfoModel> listAll) {
        Intent i = new Intent(context, MyBijiActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("listAll", (Serializable)listAll);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        // Null when the extra was absent or null; initView then swaps in an empty list, so no tabs
        // are built.
        listAll = (List<KaoYanProjectInfoModel>) extras.getSerializable("listAll");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_biji;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView runs first for the title, tabs and dialog, and initRecyclerView must run before
        // the two helper calls because mPLHelper is created there; tab clicks only reach mPLHelper
        // later, after both have run.
        initView();
        initRecyclerView();
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void initRecyclerView() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        recyclerView = $(R.id.recyclerView);

        notesAdapter = new NotesAdapter(mContext);
        notesAdapter.setNotesListion(notesListion);
        mPLHelper = new PullRefreshAndLoadMoreHelper(mContext, recyclerView, notesAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int page) {
                        // The helper's int page is sent as a decimal string, e.g. 2 becomes "2",
                        // which getNotes compares against "1" to spot the first page.
                        getNotes(page + "");
                    }

                    @Override
                    public void loadListData(int page, List list) {

                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        // Pull-to-refresh is allowed at any time, whatever the list state.
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.addLoadMoreView();
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
    }

    NotesAdapter.NotesListion notesListion = new NotesAdapter.NotesListion() {
        @Override
        public void setOnClickListener(UserNote model) {
            // Opens the detail for the tapped note under the product that is selected at the time
            // of the tap.
            NotesDeatilActivity.actionStart(mContext, productID, model.getNotesID(),
                    model.getQuestionID(),model.getContent());
        }

        @Override
        public void setOnLongClickListener(UserNote model) {
            userNote = model;
            showDialog();
        }
    };
    public void showDialog() {
        // The custom view is set only after show, because show is what first builds the
        // AlertDialog's own layout; set earlier, view_delete would be replaced by it.
        alertDialog.show();
        alertDialog.setContentView(view_delete);
    }

    private void deleteNotes(UserNote model) {
        // Deletes under the current productID, with the same empty second argument that getNotes
        // sends; a token failure is ignored.
        RequestApi.deleteNotes( productID, "", model.getNotesID(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                // After a delete, the list restarts from page 1. A failed delete shows its
                // message.
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
                Toast.makeText(  mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void getNotes(String page) {
        RequestApi.getNotes(productID, "", page, new RequestApi.ResponseMoldel<ListNotes>() {
            @Override
            public void onTokenFail() {
                // A token failure only switches the view to state 1; the helper is not called,
                // unlike onFailure.
                multiStateView.setViewState(1);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Any other failure hands the server's message to the helper.
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(ListNotes data) {
                // A null or empty list never reaches the helper; on the first page it goes to view
                // state 2 instead, on a later page it just ends the list. Otherwise the page count
                // is totalCount / 20 rounded up, e.g. 45 gives 3 and 40 gives 2.
                if (data.getNotes() != null && data.getNotes().size() != 0) {
                    mPLHelper.loadingSuccess(data.getNotes(), (data.getTotalCount() + 19) / 20);
                } else if ("1".equals(page)) {
                    multiStateView.setViewState(2);
                }
            }
        });
    }

    private void initView() {
        initTitleBar("我的笔记", getResources().getColor(R.color.baise), true);
        rela= $(R.id.rela);
        // Tabs are kept here so setBeijing can restyle every one of them at once.
        list=new ArrayList<>();
        // With no listAll, no tabs are built; the delete dialog below is still made.
        if(listAll==null){listAll=new ArrayList<>();}
        for(int i = 0; i < listAll.size(); i++) {
           // Each tab is tagged with its item's ID; the tag, cast to String, is what a click
           // copies into productID.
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
                    ((TextView)view).setTextColor(getResources().getColor(R.color.baise));
                    view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
                    // The list restarts from page 1 under the newly chosen productID.
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
            });
            list.add(textView);
            rela.addView(textView);
        }
        setBeijing();
        // Marks the tab whose ID equals the launch productID; if none matches, every tab stays
        // unselected.
        for(  TextView t:list){
            if (t.getTag().equals(productID)){
                t.setTextColor(getResources().getColor(R.color.baise));
                t.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.db_shape_kemu_hengxing_select));
            }
        }
        // The dialog is built once and reused for every long press, with view_delete as its
        // content each time.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        layoutInflater = LayoutInflater.from(this);
        view_delete = layoutInflater.inflate(R.layout.layout_delete_dialog, null);
        textViewQueren = (TextView) view_delete.findViewById(R.id.textViewQueren);
        textViewQueren.setOnClickListener(onClickListener);
        textViewQuxiao = (TextView) view_delete.findViewById(R.id.textViewQuxiao);
        textViewQuxiao.setOnClickListener(onClickListener);
    }
    /**
     * Resets every tab to the unselected text colour and background; with no tabs the loop does
     * nothing.
     */
    public void setBeijing(){
        for(int i=0;i<list.size();i++){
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
                case R.id.textViewQueren:
                    // The dialog closes at once, without waiting for the server's reply to the
                    // delete.
                    deleteNotes(userNote);
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The note-edit event reloads the notes from page 1. Every other code is left to the base
        // class.
        super.onEventComming(eventCenter);
        switch (eventCenter.getEventCode()) {
            case EventCenter.EVENTCODE_NOTES_XIUGAI_CHENGGONG:
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
                break;
            default:
                break;
        }
    }
}

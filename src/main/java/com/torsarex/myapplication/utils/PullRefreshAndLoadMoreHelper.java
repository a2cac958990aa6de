package com.torsarex.myapplication.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torsarex.myapplication.ui.adapter.BaseAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Drives a paged list: shows loading, content and error on the MultiStateView, refreshes on a pull
 * and asks for the next page when the last row scrolls into view while the page count says there
 * is one.
 */
public class PullRefreshAndLoadMoreHelper<T> {

    public interface OnPullRefreshAndLoadMoreListener {
        boolean checkCanDoRefresh();

        /** loads the page with this number (1 = first) */
        void loadListData(int pageIndex);

        /** the same load, for lists keyed by their last item: list is null for the first page */
        void loadListData(int pageIndex, List list);
    }

    Context mContext;
    RecyclerView recyclerView;
    BaseAdapter<T, ?> adapter;
    OnPullRefreshAndLoadMoreListener listener;
    PtrClassicFrameLayout ptrFrame;
    MultiStateView multiStateView;
    int pageIndex = 1;
    int totalPages = 1;
    boolean loading;

    public PullRefreshAndLoadMoreHelper(Context context, RecyclerView recyclerView, BaseAdapter<T, ?> adapter,
                                        OnPullRefreshAndLoadMoreListener listener) {
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.listener = listener;
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // the adapters inflate their rows without a parent: rows take the list's width
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addPullToRefrensh(PtrClassicFrameLayout ptr) {
        ptrFrame = ptr;
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return listener.checkCanDoRefresh() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetView();
                loadingStart(1);
            }
        });
    }

    public void addLoadMoreView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                if (dy > 0 && !loading && pageIndex < totalPages
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingStart(pageIndex + 1, adapter.getList());
                }
            }
        });
    }

    public void setFirstLoadingAndFailViewDefault(MultiStateView msv) {
        multiStateView = msv;
    }

    /** back to the first page; the rows shown stay until the next answer replaces them */
    public void resetView() {
        pageIndex = 1;
        totalPages = 1;
        loading = false;
    }

    public void loadingStart(int pageIndex) {
        loadingStart(pageIndex, pageIndex == 1 ? null : adapter.getList());
    }

    public void loadingStart(int pageIndex, List<T> current) {
        this.pageIndex = pageIndex;
        loading = true;
        if (multiStateView != null && adapter.getItemCount() == 0) {
            multiStateView.setViewState(3);
        }
        listener.loadListData(pageIndex);
        listener.loadListData(pageIndex, current);
    }

    /** pageData must not be empty; totalPages is how many pages the list has */
    public void loadingSuccess(List<T> pageData, int totalPages) {
        loading = false;
        this.totalPages = totalPages;
        if (pageIndex == 1) {
            adapter.setList(pageData);
        } else {
            adapter.getList().addAll(pageData);
        }
        adapter.dataSetChange();
        if (multiStateView != null) {
            multiStateView.setViewState(0);
        }
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    public void loadingFail(String msg) {
        loading = false;
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (adapter.getItemCount() == 0 && multiStateView != null) {
            multiStateView.setViewState(1);
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

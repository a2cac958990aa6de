/*
 * Loads the recommended-software list once when the screen opens and shows it in a ListView behind
 * a MultiStateView. getTuijian sends the request, and its callback sets state 1 on failure, 2 on
 * an empty list, or 0 before initListView builds the adapter. Tapping an item opens
 * RuanjiantuijianDetailActivity with that item's URL.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.model.ListSoftInfoModel;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.TuijianAddapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.wdtk.R;

import java.util.Date;

/**
 * 软件推荐
 */

public class TuijianActivity extends BaseActivity {
    public static void actionStart(Context activity) {
        Intent mIntent = new Intent(activity, TuijianActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tuijian;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();

        getTuijian();
    }

    MultiStateView multiStateViewCarPinPai;

    private void initView() {
        initTitleBar("软件推荐", (getResources().getColor(R.color.baise)), true);
        multiStateViewCarPinPai = $(R.id.multiStateViewCarPinPai);
        // State 3 stays up while the request is pending; the callback replaces it with 0, 1 or 2.
        multiStateViewCarPinPai.setViewState(3);
    }

    ListView listView;
    TuijianAddapter tuijianAddapter;

    /**
     * Runs on each successful load, building a new adapter from data.getSofts(); the click
     * listener keeps a reference to the same data for item lookups.
     */
    private void initListView(ListSoftInfoModel data) {
        listView = $(R.id.listView);
        tuijianAddapter = new TuijianAddapter(mContext, data.getSofts());
        listView.setAdapter(tuijianAddapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same list handed to the adapter.
                RuanjiantuijianDetailActivity.actionStart(mContext, data.getSofts().get(position).getUrl());

            }
        });

    }

    /**
     * 获取推荐软件列表信息
     */
    public void getTuijian() {
        Date date = new Date();

        // Sends the current time in milliseconds minus 1000 as a string, so a time of 5000 gives
        // "4000", followed by the fixed argument "1".
        RequestApi.getTuijian(Changliang.ProductID, "", "" + (date.getTime() - 1000), "1",
                new RequestApi.ResponseMoldel<ListSoftInfoModel>() {

                    @Override
                    public void onTokenFail() {
                        Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                        multiStateViewCarPinPai.setViewState(1);
                    }

                    @Override
                    public void onFailure(int retcode, String retmsg) {
                        Toast.makeText(mContext, retmsg, Toast.LENGTH_SHORT).show();
                        multiStateViewCarPinPai.setViewState(1);
                    }

                    @Override
                    public void onSuccess(ListSoftInfoModel data) {
                        // A null or empty list shows state 2 and skips initListView, so the
                        // adapter is never built from a null list.
                        if (data.getSofts() == null || data.getSofts().size() == 0)
                            multiStateViewCarPinPai.setViewState(2);
                        else {
                            multiStateViewCarPinPai.setViewState(0);
                            initListView(data);
                        }
                    }
                });
    }
}

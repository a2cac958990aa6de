/*
 * Loads a ranking list for the product ID passed at launch and shows it in a ListView inside a
 * MultiStateView. initView sets the title and puts the state view in state 3, and then
 * getPaihangbang sends the request. The callback switches the view to state 1 on any failure, to 2
 * on a null or empty rank list, or to 0 before building the adapter.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.ListRankItemInfoModel;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.PaihangbangAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.wdtk.R;

import java.util.Date;

public class PaihangbangActivity extends BaseActivity {
    String productID;


    MultiStateView multiStateViewCarPinPai;
    ListView listView;

    PaihangbangAdapter paihangbangAdapter;

    public static void actionStart(Context context, String productID) {
        Intent i = new Intent(context, PaihangbangActivity.class);
        i.putExtra("productID", productID);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        productID = bundle.getString("productID");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_paihangbang;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        getPaihangbang();
    }

    private void initView() {
        initTitleBar("排行榜", getResources().getColor(R.color.baise), true);
        multiStateViewCarPinPai = $(R.id.multiStateViewCarPinPai);
        listView = $(R.id.listView);
        // The state is set before the request, so it holds until a callback replaces it.
        multiStateViewCarPinPai.setViewState(3);
    }

    private void initAdapter(ListRankItemInfoModel listRankItemInfoModel) {
        // Each successful response gets a new adapter wrapping the rank list from the model.
        paihangbangAdapter = new PaihangbangAdapter(mContext, listRankItemInfoModel.getRank());
        listView.setAdapter(paihangbangAdapter);
    }

    /**
     * 获取排行榜
     */
    public void getPaihangbang() {
        // The third argument is the current time in whole seconds, made by dividing milliseconds
        // by 1000 and dropping the remainder. For example, 12,345,678 ms gives "12345" once joined
        // onto "".
        RequestApi.getPaihangbang(productID,"", "" + new Date().getTime() / 1000L, new RequestApi.ResponseMoldel<ListRankItemInfoModel>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                multiStateViewCarPinPai.setViewState(1);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                multiStateViewCarPinPai.setViewState(1);
            }

            @Override
            public void onSuccess(ListRankItemInfoModel listRankItemInfoModel) {
                // Null and empty lists are handled alike, so the adapter never receives a null
                // list.
                if (listRankItemInfoModel.getRank() == null || listRankItemInfoModel.getRank().size() == 0) {
                    multiStateViewCarPinPai.setViewState(2);
                } else {
                    multiStateViewCarPinPai.setViewState(0);
                    initAdapter(listRankItemInfoModel);
                }


            }
        });
    }
}

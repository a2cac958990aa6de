/*
 * Year picker for a product's past exams. On creation it fetches the exam groups for the product
 * ID from the intent and shows them in a four-column grid. Tapping a group opens
 * ZhentiLiebiaoActivity with that group.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.ExamGroup;
import com.torsarex.myapplication.model.ListExamGroup;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.YearAdapter;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class KaoshiNianfenActivity extends BaseActivity {
    YearAdapter yearAdapter;
    RecyclerView recyclerViewTi;

    String productID;

    /**
     * Refreshes the grid rows, then opens the list screen for the tapped group using this screen's
     * productID.
     */
    YearAdapter.MyOnClickListener myOnClickListener = new YearAdapter.MyOnClickListener() {
        @Override
        public void setOnClickListener(ExamGroup model, View view) {
            yearAdapter.notifyDataSetChanged();
            ZhentiLiebiaoActivity.actionStart(mContext,productID,model);
        }
    };


    /**
     * The "productID" key must match the one getBundleExtras reads.
     */
    public static void actionStart(Context context, String productID) {
        Intent i = new Intent(context, KaoshiNianfenActivity.class);
        i.putExtra("productID", productID);
        context.startActivity(i);
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kaoshi_nianfen;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        // initView must run first because the success callback uses recyclerViewTi.
        getZhenti();
    }

    private void initView() {
        initTitleBar("选择题库", getResources().getColor(R.color.baise), true);
        recyclerViewTi = $(R.id.recyclerViewTi);

    }


    public void getZhenti() {
        // Sends the product ID with fixed values for the remaining arguments. The reply arrives
        // already parsed as a ListExamGroup.
        RequestApi.getZhenti(productID, "", "1", "100", new RequestApi.ResponseMoldel<ListExamGroup>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ListExamGroup data) {
                // When the list is null or empty, no adapter is set and the grid stays blank with
                // no message.
                if (data.getExamGroups() != null) {
                    if(data.getExamGroups().size() !=0) {
                        initRecyclerView(data.getExamGroups());
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter each time this runs. With a span count of 4, for example, ten groups
     * fill rows of 4, 4 and 2.
     */
    private void initRecyclerView(List<ExamGroup> list) {
        yearAdapter = new YearAdapter(mContext, list);
        yearAdapter.setMyOnClickListener(myOnClickListener);
        recyclerViewTi.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewTi.setAdapter(yearAdapter);
    }
}

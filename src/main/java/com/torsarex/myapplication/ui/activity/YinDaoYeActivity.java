/*
 * Shows a full-screen guide of three swipeable pages before the app proper; tapping the third page
 * opens StartActivity and finishes this activity, and no other page or swipe event leads anywhere.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torsarex.myapplication.ui.adapter.YinDaoYeAdapter;
import com.torsarex.myapplication.wdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  引导页
 */
public class YinDaoYeActivity extends Activity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPagerYD;
    private YinDaoYeAdapter vpAdapter;
    private List<View> views;

    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yindaoye);

        // This flag hides the status bar for this window while the guide is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewPagerYD = (ViewPager) findViewById(R.id.viewPagerYinDaoYe);

        initViews();
    }

    public void initViews() {

        inflater = LayoutInflater.from(this);

        views = new ArrayList<View>();
        // 初始化引导图片列表
        views.add(inflater.inflate(R.layout.item_yindaoye_one, null));
        views.add(inflater.inflate(R.layout.item_yindaoye_two, null));

        View finishView =inflater.inflate(R.layout.item_yindaoye_three, null);
        views.add(finishView);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YinDaoYeActivity.this,StartActivity.class);
                startActivity(intent);
                // Finishing here means pressing back on the start screen does not return to the
                // guide.
                finish();
            }
        });

        vpAdapter = new YinDaoYeAdapter(views,this);
        // 设置数据
        viewPagerYD = (ViewPager) findViewById(R.id.viewPagerYinDaoYe);
        viewPagerYD.setAdapter(vpAdapter);
        // 设置监听
        viewPagerYD.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

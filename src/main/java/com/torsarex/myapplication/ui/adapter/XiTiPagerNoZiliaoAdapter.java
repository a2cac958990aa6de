/*
 * Pages the given views like YinDaoYeAdapter, but makes the ViewPager drop and rebuild its pages
 * after a data change, so a changed views list is shown.
 */
package com.torsarex.myapplication.ui.adapter;

import android.view.View;

import com.torsarex.myapplication.ui.activity.AnswerActivity;

import java.util.List;

/**
 * 一道题内部的小题翻页：每个小题一页（View_item_ViewPager_No_ZiLiao），按小题顺序显示。
 */
public class XiTiPagerNoZiliaoAdapter extends YinDaoYeAdapter {

    public XiTiPagerNoZiliaoAdapter(List<View> views, AnswerActivity activity) {
        super(views, activity);
    }

    /** every page is laid anew on notifyDataSetChanged */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

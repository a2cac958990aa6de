package com.torsarex.myapplication.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.ui.activity.AnswerActivity;

import java.util.List;

/**
 * 一道题内部的小题翻页：每个小题一页（View_item_ViewPager_No_ZiLiao），按小题顺序显示。
 */
public class XiTiPagerNoZiliaoAdapter extends PagerAdapter {
    private List<View> views;
    private AnswerActivity activity;

    public XiTiPagerNoZiliaoAdapter(List<View> views, AnswerActivity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

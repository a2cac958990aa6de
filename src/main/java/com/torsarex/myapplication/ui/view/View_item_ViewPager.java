/*
 * Inflates layout_view_item_viewpager straight into this FrameLayout, so the layout's views become
 * this view's children.
 */
package com.torsarex.myapplication.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.torsarex.myapplication.wdtk.R;

public class View_item_ViewPager extends FrameLayout {
    public View_item_ViewPager(Context context) {
        super(context);
        inflate(context, R.layout.layout_view_item_viewpager,this);
    }
}

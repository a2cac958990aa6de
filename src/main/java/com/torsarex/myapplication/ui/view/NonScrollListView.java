/*
 * Adds nothing to NewListView except its own name and package. The two-argument constructor lets
 * layouts inflate it from XML.
 */
package com.torsarex.myapplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torsarex.myapplication.ui.widgets.NewListView;

/**
 * 放在 ScrollView 里的 ListView：按全部行的高度测量，不自己滚动（即 NewListView）。
 */
public class NonScrollListView extends NewListView {

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds a title bar from two text views in a frame: a "<" back text that fills the height at the
 * start edge, and a title centred in the bar. The setters change these views in place, and the
 * color setter applies to both.
 */
package com.torsarex.myapplication.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar every screen draws: a back button on the left and the title in the middle.
 */
public class TitleBarView extends FrameLayout {
    private TextView textViewBack;
    private TextView textViewTitle;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewBack = new TextView(context);
        textViewBack.setText("<");
        textViewBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textViewBack.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so its size on screen varies with density.
        textViewBack.setPadding(32, 0, 32, 0);
        addView(textViewBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        textViewTitle = new TextView(context);
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The title is centred in the whole frame, so it stays at the bar's middle whatever the
        // back text's width.
        addView(textViewTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleText(String title) {
        textViewTitle.setText(title);
    }

    public void setTitleColor(int color) {
        textViewTitle.setTextColor(color);
        textViewBack.setTextColor(color);
    }

    public void setTitleBarHeight(int height) {
        // This needs layout params, which the view has once it is placed in a parent. The new
        // height takes effect on the next layout.
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setBackVisibility(int visibility) {
        textViewBack.setVisibility(visibility);
    }

    public void setOnBackListener(View.OnClickListener listener) {
        textViewBack.setOnClickListener(listener);
    }
}

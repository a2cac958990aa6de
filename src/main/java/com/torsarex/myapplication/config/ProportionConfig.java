package com.torsarex.myapplication.config;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views as shares of the screen width.
 */
public class ProportionConfig {
    /**
     * Gives the view a width of widthRatio and a height of heightRatio times the display width.
     * The position of the item in its list does not change the size.
     */
    public static void setViewWidthAndHeightByDisplayWidth(View view, float widthRatio, float heightRatio, int position) {
        int displayWidth = view.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = (int) (displayWidth * widthRatio);
        params.height = (int) (displayWidth * heightRatio);
        view.setLayoutParams(params);
    }
}

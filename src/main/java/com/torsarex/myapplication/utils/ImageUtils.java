package com.torsarex.myapplication.utils;

import android.content.Context;

/**
 * 图片工具: bound to the screen that uses it.
 */
public class ImageUtils {
    private Context context;

    public ImageUtils(Context context) {
        this.context = context;
    }
}

/*
 * Caches the name, time and content TextViews and the rounded image of one reply row for reuse.
 */
package com.torsarex.myapplication.ui.adapter;

import android.widget.TextView;

import com.torsarex.myapplication.ui.widgets.roundimage.RoundedImageView;

class ReplyHolder {

    TextView textViewName;
    TextView textViewTime;
    TextView textViewContent;
    RoundedImageView img;
}

package com.torsarex.myapplication.ui.widgets.roundimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image drawn with rounded corners or as an oval; the work is done by the
 * com.makeramen roundedimageview library (attributes riv_corner_radius, riv_oval, ...).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

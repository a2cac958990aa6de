/*
 * Abstract base for an answer option card: a LinearLayout that casts its Activity to
 * AnswerActivity, with subclasses restyling the card and returning the chosen answer as a String.
 */
package com.torsarex.myapplication.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;

import com.torsarex.myapplication.ui.activity.AnswerActivity;

/**
 * 答案选项卡
 */

public abstract class  BaseOpitionView extends LinearLayout {
    public AnswerActivity activity;

    public BaseOpitionView(Activity context) {
        super(context);
        activity = (AnswerActivity) context;
    }

    /**
     * 改变答案选项卡样式
     */
    public abstract void changeStyle();

    /**
     * 获取答案
     */
    public abstract String getAnswer();
}

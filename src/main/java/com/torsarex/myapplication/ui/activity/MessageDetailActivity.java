/*
 * Shows one message: its title, its time formatted by TimeUtil.intToGeshi, and its HTML body in a
 * WebView. actionStart packs the three values into the Intent, getBundleExtras copies them into
 * fields, and initViewsAndEvents fills the views from those fields.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

public class MessageDetailActivity extends BaseActivity {
    TextView textViewTitle;
    TextView textViewTime;
    WebView webView;
    String title;
    /**
     * If the Intent has no "time" extra, Bundle.getInt returns 0, and 0 is what gets formatted.
     */
    int time;
    String content;
    public static void actionStart(Context context, String title, int time, String content) {
        Intent i = new Intent(context, MessageDetailActivity.class);
        i.putExtra("title", title);
        i.putExtra("time", time);
        i.putExtra("content", content);
        context.startActivity(i);
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
        time = extras.getInt("time");
        content = extras.getString("content");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // The title bar text is fixed, and the message title is shown separately in textViewTitle.
        initTitleBar("消息详情", getResources().getColor(R.color.text_title), true);
        textViewTitle = $(R.id.textViewTitle);
        textViewTime = $(R.id.textViewTime);
        webView = $(R.id.webView);
        textViewTitle.setText(title);
        textViewTime.setText(TimeUtil.intToGeshi(time));
        // The HTML is loaded as it is, in UTF-8: no '#' or '%' in it is read as URL syntax.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}

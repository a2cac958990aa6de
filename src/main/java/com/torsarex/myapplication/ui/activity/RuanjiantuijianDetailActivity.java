package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

/**
 * 软件推荐详情: the recommended app's page
 */
public class RuanjiantuijianDetailActivity extends BaseActivity {
    String url;
    WebView webView;

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, RuanjiantuijianDetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ruanjiantuijian_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("软件详情", getResources().getColor(R.color.baise), true);
        webView = $(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}

/*
 * Shows an about page: once the layout is set, initView sets a title with a back button and finds
 * the WebView, then getAboutAs requests the text for the product and renders the returned Content
 * field as HTML. Failures only show a toast and leave the WebView untouched.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAsActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutAsActivity.class);
        context.startActivity(intent);
    }

    /**
     * actionStart adds no extras, so there is nothing to read.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_as;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();

        getAboutAs();
    }

    private void initView() {
        initTitleBar("关于我们", getResources().getColor(R.color.baise), true);

        webView = $(R.id.webView);
    }

    /**
     * Assigned in initView, which initViewsAndEvents calls before getAboutAs, so the success
     * callback can use it.
     */
    WebView webView;

    public void getAboutAs() {
        // The timestamp is epoch seconds as text: 12,345 ms becomes "12".
        RequestApi.AboutUs(Changliang.ProductID,
                "",
                (new Date().getTime() / 1000) + "",
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        // A token failure gets the generic network message rather than a server
                        // text.
                        Toast.makeText(mContext,R.string.net_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // If the body is not JSON or lacks "Content", the network error is shown
                        // and the page stays as it is.
                        String Content = null;
                        try {
                            JSONObject object = new JSONObject(data);

                            Content = object.getString("Content");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,R.string.net_error,Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A null base URL makes the WebView load the HTML as about:blank, so
                        // relative links and images inside Content have nothing to resolve
                        // against.
                        webView.loadDataWithBaseURL(null,Content,"text/html","utf-8",null);
                    }
                });
    }
}

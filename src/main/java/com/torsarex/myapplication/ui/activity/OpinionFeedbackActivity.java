/*
 * Collects feedback text and optional contact details and submits them for the fixed product ID in
 * Changliang. The commit view checks the text, disables itself and calls addOpinionFeedback. The
 * request callbacks re-enable it on failure or close the screen on success.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

public class OpinionFeedbackActivity extends BaseActivity {
    TextView textViewCommit;
    EditText editViewContent;
    EditText editViewContactWay;

    public static void actionStart(Context context) {
        Intent i = new Intent(context, OpinionFeedbackActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_opinion_feedback;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("意见反馈", getResources().getColor(R.color.baise), true);

        textViewCommit = $(R.id.textViewCommit);
        textViewCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so any other text, including spaces,
                // is sent. The editors are looked up after this listener is set, but clicks only
                // arrive once initViewsAndEvents has finished.
                if ("".equals(editViewContent.getText().toString())) {
                    Toast.makeText(mContext, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling blocks repeat submissions while the request is in flight.
                    v.setEnabled(false);
                    addOpinionFeedback();
                }
            }
        });
        editViewContent = $(R.id.editViewContent);
        editViewContactWay = $(R.id.editViewContactWay);
    }

    /**
     * 添加意见反馈
     */
    private void addOpinionFeedback() {
        // The contact text is sent as entered and may be empty. The second argument is an empty
        // string.
        RequestApi.addOpinionFeedback(Changliang.ProductID, "", editViewContactWay.getText().toString(), editViewContent.getText().toString(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                // Both failure paths re-enable the commit view so the user can retry.
                textViewCommit.setEnabled(true);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                textViewCommit.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                Toast.makeText(mContext, "意见反馈成功！", Toast.LENGTH_SHORT).show();
                // Finishing returns to the previous screen, so the commit view is never re-enabled
                // on this path.
                finish();
            }
        });
    }
}

/*
 * Error-report screen for a single question. It receives a product ID and a QuestionInfo through
 * the intent, lets the user type a report, and sends it with the question's ID through
 * RequestApi.addJiucuo. The submit button is disabled on each tap and enabled again when the text
 * is empty or the request fails. On success the screen shows a toast and closes.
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
import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

public class JiuCuoActivity extends BaseActivity {

    TextView textViewTijiao;// 提交


    EditText textViewContent;// 内容
    String productID;


    QuestionInfo questionInfo;

    /**
     * The extra keys must match the ones getBundleExtras reads. QuestionInfo is read back with
     * getSerializable, so it travels as a Serializable.
     */
    public static void actionStart(Context context, String productID, QuestionInfo questionInfo) {
        Intent i = new Intent(context, JiuCuoActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("questionInfo", questionInfo);
        context.startActivity(i);
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        // The cast relies on actionStart having stored a QuestionInfo under this key.
        questionInfo = (QuestionInfo) extras.getSerializable("questionInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_jiu_cuo;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }


    private void initView() {
        initTitleBar("纠错", getResources().getColor(R.color.baise), true);
        textViewTijiao = $(R.id.textViewTijiao);
        // The listener can use textViewContent even though that field is assigned below, because a
        // click can only arrive after initView has finished.
        textViewTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops repeated taps from sending the same report while the
                // request is pending.
                v.setEnabled(false);
                // Only the empty string is rejected, so text made only of spaces is sent.
                if (textViewContent.getText().toString() == null || "".equals(textViewContent.getText().toString())) {
                    Toast.makeText(mContext,"纠错内容不可为空！",Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                } else {
                    addJiucuo();
                }
            }
        });
        textViewContent = $(R.id.textViewContent);
    }


    private void addJiucuo() {
        // Sends an empty string as the second argument and takes the question ID from the
        // QuestionInfo passed at start.
        RequestApi.addJiucuo(productID, "", questionInfo.getQuestionID(), textViewContent.getText().toString(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                textViewTijiao.setEnabled(true);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                textViewTijiao.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                Toast.makeText(mContext,"纠错添加成功！",Toast.LENGTH_SHORT).show();
                // The button stays disabled because the screen closes.
                finish();

            }
        });
    }


}

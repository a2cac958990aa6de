/*
 * Lets the user write a question about one QuestionInfo under a product and submit it. The submit
 * button rejects empty text, disables itself and calls addProblem, which sends productID, the
 * question's ID and the typed text through RequestApi. Success shows a toast and closes the
 * screen, while a token or server failure shows a message and re-enables the button.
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

public class TiWenActivity extends BaseActivity {
    /**
     * @param productID 专业id
     * @param questionInfo 问题
     */
    public static void actionStart(Context activity, String productID, QuestionInfo questionInfo) {
        Intent mIntent = new Intent(activity, TiWenActivity.class);
        mIntent.putExtra("productID", productID);
        mIntent.putExtra("questionInfo", questionInfo);
        activity.startActivity(mIntent);
    }

    TextView textViewTijiao;
    EditText editViewContent;

    String productID;//专业id
    QuestionInfo questionInfo;//问题

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        // addProblem calls questionInfo.getQuestionID(), so this extra has to be present.
        questionInfo = (QuestionInfo) extras.getSerializable("questionInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ti_wen;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();

    }

    private void initView() {
        initTitleBar("提问", (getResources().getColor(R.color.baise)), true);

        textViewTijiao = $(R.id.textViewTijiao);
        editViewContent = $(R.id.editViewContent);

        textViewTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; text made of spaces passes and is
                // sent.
                if (editViewContent.getText().toString() == null || "".equals(editViewContent.getText().toString())) {
                    Toast.makeText(mContext, "提问内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled before sending so repeated taps cannot submit twice.
                    // A failed submit enables it again.
                    v.setEnabled(false);
                    addProblem();
                }
            }
        });
    }


    public void addProblem(){
        // The text is read again at send time, so it matches what the check just accepted.
        RequestApi.addProblem(productID, "", questionInfo.getQuestionID(), editViewContent.getText().toString(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                textViewTijiao.setEnabled(true);
            }

            @Override
            public void onFailure(int retcode, String retmsg) {
                Toast.makeText(mContext, retmsg, Toast.LENGTH_SHORT).show();
                textViewTijiao.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                Toast.makeText(mContext, "提问成功！", Toast.LENGTH_SHORT).show();
                // Closes only on success; on failure the screen stays open with the text kept for
                // another try.
                finish();
            }
        });
    }
}

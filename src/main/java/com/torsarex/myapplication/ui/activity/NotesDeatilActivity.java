/*
 * Shows one saved note next to the question it belongs to. actionStart packs the product, note and
 * question IDs and the note text into the intent, and the base class hands them to getBundleExtras
 * before initViewsAndEvents binds the views and calls getOneTiDetail. That request fills the stem
 * view from the first stem of the returned question, then shows the note text. Tapping the stem
 * opens AnswerActivity for the question. Tapping the edit view opens AddBijiActivity for a result,
 * and that result replaces the shown text.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.OneQuestionInfo;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

public class NotesDeatilActivity extends BaseActivity {
    String productID;
    String NoteID;
    String QuestionID;
    /**
     * Note text. It starts as the launch extra and is overwritten by an edited result, so a second
     * edit opens with the latest text.
     */
    String content;

    LinearLayout lineTigan;
    TextView textViewTigan;
    /**
     * Default stem text. It is kept when the response has no question and replaced by the first
     * stem's content when one exists.
     */
    String tiganContent = "资料题";
    TextView textViewContent;
    TextView textViewUpdate;

    /**
     * The extra keys here must match the ones read in getBundleExtras.
     */
    public static void actionStart(Context context, String productID, String NoteID, String QuestionID,String content) {
        Intent i = new Intent(context, NotesDeatilActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("NoteID", NoteID);
        i.putExtra("QuestionID", QuestionID);
        i.putExtra("content", content);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        productID = bundle.getString("productID");
        NoteID = bundle.getString("NoteID");
        QuestionID = bundle.getString("QuestionID");
        content = bundle.getString("content");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notes_deatil;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("笔记详情", getResources().getColor(R.color.baise), true);

        // lineTigan and textViewUpdate share onClickListener, whose switch tells them apart by
        // view ID.
        lineTigan = $(R.id.lineTigan, onClickListener);
        textViewTigan = $(R.id.textViewTigan);
        textViewContent = $(R.id.textViewContent);
        textViewUpdate = $(R.id.textViewUpdate, onClickListener);

        getOneTiDetail();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lineTigan:
                    AnswerActivity.actionStart(mContext, productID, QuestionID, 1);
                    break;
                case R.id.textViewUpdate:
                    // Request code 0 is the one onActivityResult checks. The note ID and "type" 1
                    // are passed to the editor along with the current text.
                    Intent i = new Intent(mContext, AddBijiActivity.class);
                    i.putExtra("productID", productID);
                    i.putExtra("ID", NoteID);
                    i.putExtra("content", content);
                    i.putExtra("type", 1);
                    startActivityForResult(i, 0);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit screen's result with RESULT_OK is used, so a cancelled edit leaves the
        // text unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                content = data.getStringExtra("content");
                textViewContent.setText(content);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询单题详情
     */
    public void getOneTiDetail() {
        // The second argument is an empty string. onTokenFail does nothing, so in that case the
        // stem and note text stay unset.
        RequestApi.getOneTiDetail(productID, "", QuestionID, new RequestApi.ResponseMoldel<OneQuestionInfo>() {
            @Override
            public void onTokenFail() {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // On failure the stem keeps its layout text, but the note text is still shown.
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                textViewContent.setText(content);
            }

            @Override
            public void onSuccess(OneQuestionInfo oneQuestionInfo) {
                //设置数据
                if (oneQuestionInfo.getQuestion() != null) {
                    // If the question exists but its stem list is empty, the default text is
                    // restored.
                    if (oneQuestionInfo.getQuestion().getStems().size() != 0) {
                        tiganContent = oneQuestionInfo.getQuestion().getStems().get(0).getContent();
                    } else {
                        tiganContent = "资料题";
                    }
                }
                textViewTigan.setText(tiganContent);
                textViewContent.setText(content);
            }
        });
    }
}

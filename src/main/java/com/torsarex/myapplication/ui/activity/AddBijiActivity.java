/*
 * Lets the user write a new note for a question or edit an existing one, chosen by the type extra.
 * The two actionStart overloads fill different extras, which getBundleExtras reads into fields;
 * initView sets title and button text, then one click listener validates the EditText and calls
 * AddNotes or updateNote. The submit button stays disabled while a request runs and is re-enabled
 * by each failure path; success finishes the screen, and an edit also broadcasts an event and
 * returns the new text.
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
import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

import org.greenrobot.eventbus.EventBus;

public class AddBijiActivity extends BaseActivity {

    String productID;
    String QuestionID;

    int type;//0是添加,1是编辑

    /**
     * Add mode: carries the question the note belongs to; ID and content stay absent.
     */
    public static void actionStart(Context context, String productID, String QuestionID, int type) {
        Intent intent = new Intent(context, AddBijiActivity.class);
        intent.putExtra("productID", productID);
        intent.putExtra("QuestionID", QuestionID);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    String ID;
    String content;

    /**
     * Edit mode: carries the note ID and its current text, which initView puts in the editor.
     */
    public static void actionStart(Context context, String productID, String ID, String content, int type) {
        Intent intent = new Intent(context, AddBijiActivity.class);
        intent.putExtra("productID", productID);
        intent.putExtra("ID", ID);
        intent.putExtra("content", content);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Keys missing for the chosen mode read as null; type falls back to 0, add mode, if
        // absent.
        productID = extras.getString("productID");
        QuestionID = extras.getString("QuestionID");

        ID = extras.getString("ID");
        content = extras.getString("content");

        type = extras.getInt("type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_biji;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    /**
     * Default title, also kept when type is neither 0 nor 1.
     */
    String title = "添加笔记";
    TextView textViewTianjia;

    private void initView() {
        textViewTianjia = $(R.id.textViewTianjia);
        if (type == 0) {
            title = "添加笔记";
            textViewTianjia.setText("添加");
        } else if (type == 1) {
            title = "编辑笔记";
            textViewTianjia.setText("提交");
        }

        initTitleBar(title, getResources().getColor(R.color.baise), true);

        // The listener reads textViewContent when clicked, after initView has assigned it below.
        textViewTianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps can't send a second request while one is
                // pending.
                v.setEnabled(false);
                if (type == 0) {
                    // Only an empty string is rejected; whitespace-only text is sent.
                    if (textViewContent.getText().toString() == null || "".equals(textViewContent.getText().toString())) {
                        Toast.makeText(mContext, "笔记不能为空！", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                    } else {
                        AddNotes();
                    }
                } else if (type == 1) {
                    if (textViewContent.getText().toString() == null || "".equals(textViewContent.getText().toString())) {
                        Toast.makeText(mContext, "笔记不能为空！", Toast.LENGTH_SHORT).show();
                        v.setEnabled(true);
                    } else {
                        updateNote();
                    }
                }
            }
        });

        textViewContent = $(R.id.textViewContent);
        // In add mode content is null, which TextView shows as empty text.
        textViewContent.setText(content);
    }

    private void AddNotes() {
        // The second argument is always an empty string; the note text is read at send time.
        RequestApi.AddNotes(productID,
                "",
                QuestionID,
                textViewContent.getText().toString(),
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        // Both failure callbacks undo the disable from the click so the user can
                        // retry.
                        textViewTianjia.setEnabled(true);
                        Toast.makeText(mContext, "网络不佳，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        textViewTianjia.setEnabled(true);
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        Toast.makeText(mContext, "笔记添加成功！", Toast.LENGTH_SHORT).show();
                        // Finishing returns to the previous screen; no result or event is sent for
                        // a new note.
                        finish();
                    }
                });
    }

    EditText textViewContent;

    private void updateNote() {
        // Identifies the note by ID, so QuestionID is not needed here.
        RequestApi.updateNote(productID,
                "",
                ID,
                textViewContent.getText().toString(),
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        textViewTianjia.setEnabled(true);
                        Toast.makeText(mContext, "网络不佳，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        textViewTianjia.setEnabled(true);
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        Toast.makeText(mContext, "笔记编辑成功！", Toast.LENGTH_SHORT).show();

                        // This code lets other registered screens react to the edit;
                        // BaseActivity's own handler ignores it.
                        EventBus.getDefault().post(new EventCenter<>(EventCenter.EVENTCODE_NOTES_XIUGAI_CHENGGONG));

                        // setResult only reaches a caller that started this screen for a result;
                        // actionStart uses plain startActivity.
                        Intent intent = new Intent();
                        // This local shadows the content field and holds the edited text, not the
                        // original.
                        String content = textViewContent.getText().toString();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                });
    }
}

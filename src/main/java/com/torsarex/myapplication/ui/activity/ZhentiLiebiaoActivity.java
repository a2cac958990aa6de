/*
 * Lists the exams of one exam group passed in the launching intent, and when one is tapped, asks
 * the server for that exam's status before offering to open it. The status reply picks one of
 * three prebuilt dialog layouts, all shown in a single reused AlertDialog, and one shared click
 * listener handles every button in them. examId links the two steps: showStatu stores it and the
 * buttons read it when opening AnswerActivity, so a button uses the exam whose status reply
 * arrived last.
 */
package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.model.Exam;
import com.torsarex.myapplication.model.ExamGroup;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.ZhentiShijuanAdapter;
import com.torsarex.myapplication.wdtk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真题列表页面
 */
public class ZhentiLiebiaoActivity extends BaseActivity {

    String productID;
    ExamGroup model;

    ListView listView;
    ZhentiShijuanAdapter zhentiShijuanAdapter;

    /**
     * ExamGroup must be Serializable, since getBundleExtras reads it back with getSerializable.
     */
    public static void actionStart(Context context, String productID, ExamGroup model) {
        Intent i = new Intent(context, ZhentiLiebiaoActivity.class);
        i.putExtra("productID", productID);
        i.putExtra("model", model);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        productID = extras.getString("productID");
        model = (ExamGroup) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_zhenti_liebiao;
    }

    @Override
    protected void initViewsAndEvents() {

        initView();
    }

    private void initView() {
        initTitleBar("试卷列表", getResources().getColor(R.color.baise), true);

        listView = (ListView) $(R.id.listView);
        // The adapter and the item click handler index the same model.getExams() list, so a
        // clicked position maps straight to an exam.
        zhentiShijuanAdapter = new ZhentiShijuanAdapter(mContext, model.getExams());
        listView.setAdapter(zhentiShijuanAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is written to the shared constant before the status request, so it is
                // set even when the request fails and no dialog appears.
                Changliang.EXAM_NAME = model.getExams().get(position).getName();
                getExamStatu(model.getExams().get(position));
            }
        });


        // One dialog is built once and reused for all three layouts; showDialog swaps its content
        // on each call.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);

        layoutInflater = LayoutInflater.from(this);
        view_start = layoutInflater.inflate(R.layout.layout_exam_start_dialog, null);
        textViewStartQueren = (TextView) view_start.findViewById(R.id.textViewStartQueren);
        textViewStartQueren.setOnClickListener(onClickListener);
        textViewStartQuxiao = (TextView) view_start.findViewById(R.id.textViewStartQuxiao);
        textViewStartQuxiao.setOnClickListener(onClickListener);

        view_jixu = layoutInflater.inflate(R.layout.layout_exam_jixu_dialog, null);
        textViewJixuChongxinStart = (TextView) view_jixu.findViewById(R.id.textViewJixuChongxinStart);
        textViewJixuChongxinStart.setOnClickListener(onClickListener);
        textViewJixu = (TextView) view_jixu.findViewById(R.id.textViewJixu);
        textViewJixu.setOnClickListener(onClickListener);
        textViewJixuQuxiao = (TextView) view_jixu.findViewById(R.id.textViewJixuQuxiao);
        textViewJixuQuxiao.setOnClickListener(onClickListener);

        view_end = layoutInflater.inflate(R.layout.layout_exam_end_dialog, null);
        textViewendRead = (TextView) view_end.findViewById(R.id.textViewendRead);
        // This button is hidden, so the end dialog shows only its restart and cancel buttons.
        textViewendRead.setVisibility(View.GONE);
        textViewendChongxiStart = (TextView) view_end.findViewById(R.id.textViewendChongxiStart);
        textViewendChongxiStart.setOnClickListener(onClickListener);
        textViewendQuxiao = (TextView) view_end.findViewById(R.id.textViewendQuxiao);
        textViewendQuxiao.setOnClickListener(onClickListener);
    }

    LayoutInflater layoutInflater;
    View view_start;
    TextView textViewStartQueren, textViewStartQuxiao;
    View view_jixu;
    TextView textViewJixuChongxinStart, textViewJixu, textViewJixuQuxiao;
    View view_end;
    TextView textViewendRead, textViewendChongxiStart, textViewendQuxiao;
    AlertDialog alertDialog;
    /**
     * Set by showStatu from the tapped exam and read by every button that opens AnswerActivity; it
     * stays null until a status reply arrives.
     */
    String examId;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // This button and both restart buttons pass "0" as the last argument to
                // AnswerActivity; only textViewJixu passes "1".
                case R.id.textViewStartQueren:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true,
                            "1", 0, "0");
                    break;
                case R.id.textViewStartQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewJixuChongxinStart:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true,
                            "1", 0, "0");
                    break;
                case R.id.textViewJixu:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true,
                            "1", 0, "1");
                    break;
                case R.id.textViewJixuQuxiao:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewendRead:
                    alertDialog.dismiss();
                    break;
                case R.id.textViewendChongxiStart:
                    alertDialog.dismiss();
                    AnswerActivity.actionStart(mContext, productID, examId, "", true,
                            "1", 0, "0");
                    break;
                case R.id.textViewendQuxiao:
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    public void showDialog(View view) {

        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first created on show, and that would replace a view set earlier.
        alertDialog.show();
        alertDialog.setContentView(view);
    }

    /**
     * 获取考试的状态
     */
    private void getExamStatu(final Exam exam) {
        // The token and failure callbacks are empty, so on error no dialog or message appears and
        // the tap has no visible effect.
        RequestApi.getExamStatu(productID, "", exam.getID(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String data) {
                // The ID passed on comes from the tapped exam captured by the callback, not from
                // the reply.
                showStatu(data, exam.getID());
            }
        });
    }

    private void showStatu(String data, String examId) {

        // Stored before parsing, so even a reply that opens no dialog changes the exam the buttons
        // will use.
        this.examId = examId;
        String state = null;

        try {
            JSONObject jsonObject = new JSONObject(data);
            state = jsonObject.getString("Status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 状态解析失败时不弹出对话框
        if (state == null) {
            return;
        }
        // A switch on a null String would throw NullPointerException, which the guard above
        // prevents. "-1" opens the start dialog, "0" the continue dialog and "1" the end dialog,
        // while "2" or any other value shows nothing; e.g. {"Status":"0"} opens view_jixu.
        switch (state) {
            case "0":
                showDialog(view_jixu);
                break;
            case "1":
                showDialog(view_end);
                break;
            case "2":
                break;
            case "-1":
                showDialog(view_start);
                break;
        }

    }
}

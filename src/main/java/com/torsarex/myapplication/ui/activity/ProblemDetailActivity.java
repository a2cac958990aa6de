/*
 * Shows one problem the user raised about a question, with its status and any replies. Loading is
 * chained: getOneTiDetail fetches the related question to fill tiganContent, and its success or
 * failure then calls getProblemDetail. That request's success passes the problem to setShuju,
 * which fills every view at once. Tapping the stem row opens AnswerActivity for the related
 * question.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.model.OneProblem;
import com.torsarex.myapplication.model.OneQuestionInfo;
import com.torsarex.myapplication.model.UserProblem;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.ui.adapter.ReplyAdapter;
import com.torsarex.myapplication.ui.widgets.MultiStateView;
import com.torsarex.myapplication.ui.widgets.ptr.PtrClassicFrameLayout;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

public class ProblemDetailActivity extends BaseActivity {
    String productID;
    String ProblemID;
    String QuestionID;

    LinearLayout lineTigan;
    TextView textViewTigan;
    /**
     * Stem text shown by setShuju. It stays at this default when the question lookup fails or
     * returns no question, and is reset to it when the question has no stems.
     */
    String tiganContent = "资料题";
    TextView textViewContent;
    TextView textViewTime;
    TextView textViewState;

    ListView listView;
    ReplyAdapter replyAdapter;

    MultiStateView multiStateView;
    PtrClassicFrameLayout ptrFrame;

    RecyclerView recyclerView;


    public static void actionStart(Context context, String productID, String ProblemID, String QuestionID) {
        Intent i = new Intent(context, ProblemDetailActivity.class);
        // The product ID travels under the key "problemID", and getBundleExtras reads it back with
        // that same key, so both must change together.
        i.putExtra("problemID", productID);
        i.putExtra("ProblemID", ProblemID);
        i.putExtra("QuestionID", QuestionID);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        productID = bundle.getString("problemID");
        ProblemID = bundle.getString("ProblemID");
        QuestionID = bundle.getString("QuestionID");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_problem_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        getOneTiDetail();
    }

    private void initView() {
        initTitleBar("问题详情", getResources().getColor(R.color.baise), true);
        lineTigan = $(R.id.lineTigan);
        lineTigan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerActivity.actionStart(mContext, productID, QuestionID, 1);
            }
        });
        textViewTigan = $(R.id.textViewTigan);
        textViewContent = $(R.id.textViewContent);
        textViewTime = $(R.id.textViewTime);
        textViewState = $(R.id.textViewState);
    }

    /**
     * 查询单题详情
     */
    public void getOneTiDetail() {
        // onTokenFail is empty, so in that case getProblemDetail is never called and the screen
        // stays unfilled.
        RequestApi.getOneTiDetail(productID, "", QuestionID, new RequestApi.ResponseMoldel<OneQuestionInfo>() {
            @Override
            public void onTokenFail() {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // A failed question lookup still goes on to load the problem, keeping the default
                // stem text.
                getProblemDetail();
            }

            @Override
            public void onSuccess(OneQuestionInfo oneQuestionInfo) {
                //设置数据
                if (oneQuestionInfo.getQuestion() != null) {
                    if (oneQuestionInfo.getQuestion().getStems().size() != 0) {
                        // Only the first stem is used. tiganContent is set here before
                        // getProblemDetail runs, so setShuju reads the updated value.
                        tiganContent = oneQuestionInfo.getQuestion().getStems().get(0).getContent();
                    } else {
                        tiganContent = "资料题";
                    }
                }
                getProblemDetail();


            }
        });
    }

    /**
     * 获取问题详情
     */
    public void getProblemDetail() {
        RequestApi.getProblemDetail(productID, "", ProblemID, new RequestApi.ResponseMoldel<OneProblem>() {
            @Override
            public void onTokenFail() {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Failure only shows a toast, and the views keep their layout content.
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(OneProblem oneProblem) {
                // A response without a problem leaves the screen unfilled.
                if (oneProblem.getProblem() != null) {
                    setShuju(oneProblem.getProblem());
                }
            }

        });
    }

    /**
     * 设置数据
     */
    private void setShuju(UserProblem data) {
        textViewTigan.setText(tiganContent);
        textViewContent.setText(data.getContent());
        // createDate is converted with longValue and then formatted by TimeUtil.intToGeshi.
        textViewTime.setText(TimeUtil.intToGeshi(data.getCreateDate().longValue()));
        // Status 0 shows the not-replied label, and every other value shows the replied label.
        textViewState.setText(data.getStatus() == 0 ? "未答复" : "已答复");
        // The list view is looked up and given an adapter only when at least one reply exists;
        // otherwise it keeps what the layout shows.
        if (data.getReplies() != null && data.getReplies().size() != 0) {
            listView = $(R.id.listView);
            replyAdapter = new ReplyAdapter(mContext, data.getReplies());
            listView.setAdapter(replyAdapter);
        }
    }

}

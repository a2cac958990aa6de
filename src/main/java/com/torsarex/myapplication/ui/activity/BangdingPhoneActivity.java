/*
 * Checks a phone number with a verification code before opening Regist2Activity. The code button
 * validates the number, starts a 60-second countdown on the shared mHandler and calls getCode,
 * whose success stores the server's ID in code; the submit button then sends the typed code
 * together with that ID from isTrueCode, and a correct answer opens Regist2Activity with the
 * number. The countdown state in time is reset either when it runs out or when getCode fails.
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
import com.torsarex.myapplication.utils.ValidateUtil;
import com.torsarex.myapplication.wdtk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BangdingPhoneActivity extends BaseActivity {


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BangdingPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bangding_phone;
    }

    @Override
    protected void initViewsAndEvents() {
        // Only the two buttons get the shared listener; the EditTexts are read when clicked.
        editTextPhoneNumber = $(R.id.editTextPhoneNumber);
        editTextYanzhengma = $(R.id.editTextYanzhengma);
        textViewYanzhengma2 = $(R.id.textViewYanzhengma2, onClickListener);
        textViewZhuce = $(R.id.textViewZhuce2, onClickListener);
    }

    TextView textViewYanzhengma2;
    EditText editTextPhoneNumber;
    EditText editTextYanzhengma;
    TextView textViewZhuce;

    /**
     * For textViewYanzhengma2, an empty number and one failing validateMobileNO each just show a
     * toast. Otherwise the countdown starts before the code request is sent.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewYanzhengma2:
                    if (ValidateUtil.isEmpty(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (!ValidateUtil.validateMobileNO(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts before the request so the button is locked at once;
                        // getCode's failure callbacks stop it.
                        delayedSmsBtn();
                        getCode();
                    }

                    break;
                case R.id.textViewZhuce2:
                    if (!ValidateUtil.validateMobileNO(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
                    } else if (ValidateUtil.isEmpty(editTextYanzhengma.getText().toString())) {
                        Toast.makeText(mContext, "验证码不能为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        isTrueCode();
                    }
                    break;
            }
        }
    };

    /** the code must be the one sent to this number; then the nickname step of a phone account */
    public void isTrueCode() {
        // The number is captured before the request, so edits made while waiting don't change what
        // Regist2Activity receives.
        final String phone = editTextPhoneNumber.getText().toString();
        // Sends the typed code together with the ID that getCode stored in code.
        RequestApi.isTrueCode(Changliang.ProductID, "0", editTextYanzhengma.getText().toString(), code, "1", new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // A reply without IsCorrect throws JSONException, which is only logged, so the
                    // user sees nothing.
                    if (new JSONObject(data).getBoolean("IsCorrect")) {
                        Regist2Activity.actionStart(mContext, "0", phone);
                    } else {
                        Toast.makeText(mContext, "验证码有误，请重新输入!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null until a getCode call succeeds; a later success overwrites it, and a failed parse keeps
     * the previous value.
     */
    String code;

    /**
     * Both failure callbacks stop the countdown, re-enable the button and restore its label so the
     * user can request again.
     */
    public void getCode() {
        RequestApi.getCode(Changliang.ProductID,
                "0",
                "1",
                editTextPhoneNumber.getText().toString(),
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        // Removes every pending callback on mHandler, which here is only the next
                        // countdown step, so the resets below aren't undone a second later.
                        mHandler.removeCallbacksAndMessages(null);
                        time = 60;
                        textViewYanzhengma2.setEnabled(true);
                        textViewYanzhengma2.setText(R.string.huoquyanzhengma);

                        Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mHandler.removeCallbacksAndMessages(null);
                        time = 60;
                        textViewYanzhengma2.setEnabled(true);
                        textViewYanzhengma2.setText(R.string.huoquyanzhengma);

                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // Success leaves the countdown running; the button unlocks only when
                            // it ends.
                            code = object.getString("ID");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Seconds left on the countdown; 60 whenever no countdown is running.
     */
    int time = 60;

    // 验证码按钮倒计时，每秒刷新一次，结束后恢复可点击
    private void delayedSmsBtn() {
        // Trace from 60: the label shows 60, and each second the runnable decrements and redraws,
        // 59 then 58 down to 1; one second after 1 shows, time - 1 is 0, so the button is
        // re-enabled, relabeled and time reset to 60, about 60 seconds in all.
        textViewYanzhengma2.setEnabled(false);
        textViewYanzhengma2.setText(time + "");
        if (time > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked before decrementing, so time never reaches 0 and goes straight back
                    // to 60.
                    if (time - 1 == 0) {
                        textViewYanzhengma2.setEnabled(true);
                        textViewYanzhengma2.setText(R.string.huoquyanzhengma);
                        time = 60;
                    } else {
                        time--;
                        delayedSmsBtn();
                    }
                }
            }, 1000);
        }
    }
}

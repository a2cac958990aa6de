/*
 * Password-reset screen. The user types a phone number and asks for an SMS code, then enters the
 * code and a new password twice, and submits. Asking for a code checks the phone number, starts a
 * 60-second countdown on the button, shows a loading dialog and calls getCode, which saves the
 * returned ID in codeId. Submitting checks every field, shows the loading dialog and calls
 * updatePassword. That call sends the MD5 hashes of both passwords together with the code and
 * codeId, and opens the login screen when it succeeds.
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
import com.torsarex.myapplication.utils.MD5Util;
import com.torsarex.myapplication.utils.ValidateUtil;
import com.torsarex.myapplication.wdtk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordActivity extends BaseActivity {
    EditText editTextPhoneNumber;  // 电话
    EditText editTextPassword;// 密码
    EditText editTextPassword2;// 确认密码
    EditText editTextYanzhengma; // 验证码

    TextView textViewYanzhengma2;// 获取验证码

    TextView textViewZhuce;// 提交

    /**
     * Filled from the "ID" field of a successful getCode reply and stays null until then.
     * updatePassword and isTrueCode send it so the server can match the typed code to the request
     * that produced it.
     */
    String codeId;

    /**
     * Adds no extras, which is why getBundleExtras has nothing to read.
     */
    public static void actionStart(Context context) {
        Intent i = new Intent(context, ForgetPassWordActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_pass_word;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("忘记密码", getResources().getColor(R.color.baise), true);
        editTextPhoneNumber = $(R.id.editTextPhoneNumber);
        editTextPassword = $(R.id.editTextPassword);
        editTextPassword2 = $(R.id.editTextPassword2);
        editTextYanzhengma = $(R.id.editTextYanzhengma);


        // Both clickable views share onClickListener, which tells them apart by view id.
        textViewYanzhengma2 = $(R.id.textViewYanzhengma2, onClickListener);
        textViewZhuce = $(R.id.textViewZhuce2, onClickListener);
    }


    /**
     * Handles two buttons: one requests a code and one submits the reset. Each check shows a toast
     * and returns at the first failure, so only one message appears per tap.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.textViewYanzhengma2:
                    // The phone number is checked before the countdown starts, so an empty or
                    // malformed number does not lock the button for 60 seconds.
                    if (ValidateUtil.isEmpty(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext,"手机号不能为空!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!ValidateUtil.validateMobileNO(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext,"手机号格式不正确!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The countdown starts before the request, so it keeps running even if getCode
                    // fails. Each getCode callback closes the loading dialog shown here.
                    delayedSmsBtn();
                    mDialog.showLoadingDialog();
                    getCode();
                    break;
                case R.id.textViewZhuce2:
                    String phone = editTextPhoneNumber.getText().toString();
                    String code = editTextYanzhengma.getText().toString();
                    String password = editTextPassword.getText().toString();
                    String password2 = editTextPassword2.getText().toString();
                    if (ValidateUtil.isEmpty(phone)) {
                        Toast.makeText(mContext,"手机号不能为空!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!ValidateUtil.validateMobileNO(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext,"手机号格式不正确!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ValidateUtil.isEmpty(code)) {
                        Toast.makeText(mContext,"验证码不能为空!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ValidateUtil.isEmpty(password)) {
                        Toast.makeText(mContext,"密码不能为空!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The bounds are inclusive: 6 or 12 characters pass, while 5 or 13 fail.
                    if (password.length() > 12 || password.length() < 6) {
                        Toast.makeText(mContext,"密码6~12位!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ValidateUtil.isEmpty(password2)) {
                        Toast.makeText(mContext,"确认密码不能为空!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The plain texts are compared here, before updatePassword hashes them.
                    if (!password.equals(password2)) {
                        Toast.makeText(mContext,"两次输入的密码不同!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Every updatePassword callback closes this dialog.
                    mDialog.showLoadingDialog();
                    updatePassword();
                    break;
            }
        }
    };

    /**
     * Each call disables the button, shows the seconds left, and posts a runnable one second later
     * that either counts down and calls this method again or ends the countdown. Starting from 60,
     * the label reads 60s down to 1s. When time is 1, the runnable sees time - 1 == 0, so it
     * re-enables the button and restores its text instead of showing 0s.
     */
    private void delayedSmsBtn() {
        textViewYanzhengma2.setEnabled(false);
        textViewYanzhengma2.setText(time + "s后重发");
        if (time > 0) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (time - 1 == 0) {
                        textViewYanzhengma2.setEnabled(true);
                        textViewYanzhengma2.setText(R.string.huoquyanzhengma);
                        // Resetting here makes the next code request count down from 60 again.
                        time = 60;
                    } else {
                        time--;
                        delayedSmsBtn();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Seconds left in the countdown. delayedSmsBtn and its posted runnables share this value, and
     * it is read on the handler's thread.
     */
    int time = 60;

    public void getCode() {
        // Passes the fixed product ID, two fixed codes and the typed phone number.
        RequestApi.getCode(Changliang.ProductID, "0", "3", editTextPhoneNumber.getText().toString(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                mDialog.closeDialog();
                Toast.makeText(mContext,"网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    // If the reply is not JSON or has no "ID", the exception is only printed and
                    // codeId keeps its old value, which is null on a first request.
                    codeId = object.getString("ID");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Checks the typed code against codeId. The user only gets a toast when the server answers
     * with IsCorrect false. Token and request failures do nothing, and no loading dialog is
     * involved.
     */
    public void isTrueCode() {
        RequestApi.isTrueCode(Changliang.ProductID, "0", editTextYanzhengma.getText().toString(), codeId, "5",
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (!object.getBoolean("IsCorrect")) {
                                Toast.makeText(mContext,"验证码有误，请重新输入!",Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * The password fields are read again here rather than taken from onClick, and both are passed
     * through MD5Util.MD5 before sending. codeId is null if no code request has succeeded.
     */
    public void updatePassword() {
        RequestApi.updatePassword(Changliang.ProductID, "0", editTextPhoneNumber.getText().toString(),
                MD5Util.MD5(editTextPassword.getText().toString()),

                MD5Util.MD5(editTextPassword2.getText().toString()),

                editTextYanzhengma.getText().toString(), codeId,
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        mDialog.closeDialog();
                        Toast.makeText(mContext,"网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        mDialog.closeDialog();
                        Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Opens the login screen but does not finish this activity.
                        mDialog.closeDialog();
                        LoginActivity.actionStart(mContext);
                    }
                });
    }
}

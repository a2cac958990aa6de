/*
 * Lets the user bind a mobile number to the stored account through two buttons. The send button
 * checks the number, starts a 60-second countdown on itself and requests a code, keeping the
 * returned ID in code. The bind button checks the number and typed code, then calls updatePhone
 * with both and that ID. On success updatePhone writes the number into the stored user info, posts
 * a binding event on EventBus and closes the screen. Each request opens the shared loading dialog
 * first, and the getCode and updatePhone callbacks close it again.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.utils.ValidateUtil;
import com.torsarex.myapplication.wdtk.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BangdingShoujiActivity extends BaseActivity {
    EditText editTextPhoneNumber, editTextPassword, editTextYanzhengma;
    TextView textViewYanzhengma2, textViewZhuce;
    /**
     * Seconds left on the resend countdown; delayedSmsBtn counts it down and puts it back to 60 at
     * the end, so the next send waits a full minute again.
     */
    int time = 60;
    /**
     * ID returned by getCode for the sent code; it stays null until a send succeeds, and
     * updatePhone and isTrueCode send it along with the typed code.
     */
    String code;

    /**
     * Adds no extras, so getBundleExtras has nothing to read.
     */
    public static void actionStart(Context context) {
        Intent i = new Intent(context, BangdingShoujiActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bangding_shouji;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("绑定手机", getResources().getColor(R.color.baise), true);
        editTextPhoneNumber = $(R.id.editTextPhoneNumber);
        editTextPassword = $(R.id.editTextPassword);
        editTextYanzhengma = $(R.id.editTextYanzhengma);
        // Only these two views get the click listener, and its switch tells them apart by view ID.
        textViewYanzhengma2 = $(R.id.textViewYanzhengma2, onClickListener);
        textViewZhuce = $(R.id.textViewZhuce2, onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewZhuce2:
                    // The bind path checks, in order, an empty number, the number format and an
                    // empty code, stopping at the first failure with a toast; a request goes out
                    // only when all three pass.
                    if (ValidateUtil.isEmpty(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(!ValidateUtil.validateMobileNO(editTextPhoneNumber.getText().toString())){
                        Toast.makeText(mContext, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (ValidateUtil.isEmpty(editTextYanzhengma.getText().toString())) {
                        Toast.makeText(mContext, "验证码不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    mDialog.showLoadingDialog();
                    updatePhone();
                    break;
                case R.id.textViewYanzhengma2:
                    if (ValidateUtil.isEmpty(editTextPhoneNumber.getText().toString())) {
                        Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(!ValidateUtil.validateMobileNO(editTextPhoneNumber.getText().toString())){
                        Toast.makeText(mContext, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The countdown starts before the request, so it runs even if the request
                    // later fails.
                    delayedSmsBtn();
                    mDialog.showLoadingDialog();
                    getCode();
                    break;
            }
        }
    };

    /**
     * Disables the button, shows the seconds left, and schedules itself again one second later
     * through mHandler.
     */
    private void delayedSmsBtn() {
        textViewYanzhengma2.setEnabled(false);
        textViewYanzhengma2.setText(time + "s后重发");
        if (time > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Traced from 60: the label shows 60s, 59s and so on down to 1s, one step a
                    // second; the tick that would reach 0 re-enables the button and restores 60
                    // instead of showing 0s.
                    if (time - 1 == 0) {
                        textViewYanzhengma2.setEnabled(true);
                        textViewYanzhengma2.setText(R.string.huoquyanzhengma);
                        time = 60;
                    } else {
                        time = time - 1;
                        delayedSmsBtn();
                    }
                }
            }, 1000);
        }
    }

    public void getCode() {
        RequestApi.getCode(Changliang.ProductID, "0", "1", editTextPhoneNumber.getText().toString(), new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                mDialog.closeDialog();
                Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                // A failure code of 20057 also closes the screen; any other failure leaves it open
                // for another try.
                if (code == 20057) {
                    finish();
                }
            }

            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A response without an ID only logs the JSONException and leaves code
                    // unchanged.
                    code = jsonObject.getString("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server whether the typed code matches the stored ID and calls updatePhone only when
     * IsCorrect in the response is true; otherwise it shows a toast.
     */
    public void isTrueCode() {
        RequestApi.isTrueCode(Changliang.ProductID, "0", editTextYanzhengma.getText().toString(), code, "1", new RequestApi.ResponseMoldel<String>() {
            @Override
            public void onTokenFail() {
                mDialog.closeDialog();
                Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean IsCorrect = jsonObject.getBoolean("IsCorrect");
                    if (IsCorrect) {
                        updatePhone();
                    } else {
                        Toast.makeText(mContext, "验证码有误，请重新输入!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updatePhone() {
        RequestApi.updatePhone(Changliang.ProductID, "", editTextYanzhengma.getText().toString(), code, editTextPhoneNumber.getText().toString(),
                new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        mDialog.closeDialog();
                        Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        mDialog.closeDialog();
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        mDialog.closeDialog();
                        Toast.makeText(mContext, "绑定成功!", Toast.LENGTH_SHORT).show();
                        // The stored user info is read, changed and written back before the event
                        // is posted and the screen finishes, so code reading it after the event
                        // sees the new number.
                        UserInfoAndJiami userInfoAndJiami =CustomPreferences.getUserInfo();
                        userInfoAndJiami.getUserInfo().setMobile(editTextPhoneNumber.getText().toString());
                        CustomPreferences.setUserInfo(userInfoAndJiami);
                        EventBus.getDefault().post(new EventCenter<>(EventCenter.EVENTCODE_SHOYJI_BANGDING_CHENGGONG));
                        finish();
                    }
                });
    }

}

/*
 * Lets a logged-in user set a new password. The click handler checks both fields locally, and only
 * when every check passes does it show a loading dialog and call updatePassword. That method sends
 * the stored mobile number with both passwords MD5-hashed. Each of the three response callbacks
 * closes the dialog first. On success the stored user is removed, an event asks other screens to
 * close, and the login screen opens, so the user must sign in again with the new password.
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
import com.torsarex.myapplication.utils.MD5Util;
import com.torsarex.myapplication.utils.ValidateUtil;
import com.torsarex.myapplication.wdtk.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    EditText editTextPassword,editTextPassword2;

    public static void actionStart(Context context){
        Intent i = new Intent(context,UpdatePasswordActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_update_password;
    }

   private TextView textViewZhuce;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("修改密码", getResources().getColor(R.color.baise), true);
        editTextPassword = (EditText) $(R.id.editTextPassword);
        editTextPassword2 = (EditText) $(R.id.editTextPassword2);

        // Only this view gets the click listener, and the listener's switch handles only its id.
        textViewZhuce = (TextView) $(R.id.textViewZhuce2, onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewZhuce2:
                    // Checks run in order and stop at the first failure, each showing one toast;
                    // e.g. "abc" passes the empty check but fails the length rule (3 < 6), while
                    // lengths 6 and 12 are both accepted.
                    if (ValidateUtil.isEmpty(editTextPassword.getText().toString())){
                        Toast.makeText(mContext,"密码不能为空!",Toast.LENGTH_SHORT).show();
                    }else if(editTextPassword.getText().toString().length()>12
                            ||editTextPassword.getText().toString().length()<6){
                        Toast.makeText(mContext,"密码6~12位!",Toast.LENGTH_SHORT).show();
                    }else if(ValidateUtil.isEmpty(editTextPassword2.getText().toString())){
                        Toast.makeText(mContext,"确认密码不能为空!",Toast.LENGTH_SHORT).show();
                    }else if(!editTextPassword2.getText().toString().equals(editTextPassword.getText().toString())){
                        Toast.makeText(mContext,"两次输入的密码不同!",Toast.LENGTH_SHORT).show();
                    }else{
                        // The loading dialog is closed in each request callback below, not here.
                        mDialog.showLoadingDialog();
                        updatePassword();
                    }
                    break;
            }
        }
    };

    public void updatePassword() {
        UserInfoAndJiami user = CustomPreferences.getUserInfo();
        // Both values are hashed on the device; after the match check above they are equal, so the
        // two hashes sent are identical.
        RequestApi.updatePassword(Changliang.ProductID, "0", user.getUserInfo().getMobile(), MD5Util.MD5(editTextPassword.getText().toString()),
                MD5Util.MD5(editTextPassword2.getText().toString()), "", "0", new RequestApi.ResponseMoldel<String>() {
                    @Override
                    public void onTokenFail() {
                        // A token failure is shown to the user as a network problem rather than a
                        // login problem.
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
                        Toast.makeText(mContext,"修改成功！",Toast.LENGTH_SHORT).show();
                        CustomPreferences.removeUserInfo();
                        // closes the profile and home screens below, which need a stored user
                        EventBus.getDefault().post(new EventCenter<String>(EventCenter.EVENTCODE_CLOSE_ALL_ACTIVITY));
                        // The stored user info is already cleared, so the login screen starts with
                        // no session, and finish() removes this screen as well.
                        LoginActivity.actionStart(mContext);
                        finish();
                    }
                });
    }

}

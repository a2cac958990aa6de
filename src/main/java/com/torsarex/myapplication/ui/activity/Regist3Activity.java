/*
 * Final registration step, which sets a password for the account passed at launch and then sends
 * the user to login. The click handler validates the two password fields, shows the loading dialog
 * and calls updatePassword. That call sends both entries hashed with MD5Util.MD5. Every callback
 * closes the dialog, and on success any stored user info is removed and LoginActivity is started.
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
import com.torsarex.myapplication.model.UserInfoAndJiami;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.utils.MD5Util;
import com.torsarex.myapplication.utils.ValidateUtil;
import com.torsarex.myapplication.wdtk.R;

public class Regist3Activity extends BaseActivity {
    EditText editTextPassword;
    EditText editTextPassword2;
    TextView textViewZhuce;

    String OtherAccount;
    String userID;

    public static void actionStart(Context context, String OtherAccount) {
        Intent i = new Intent(context, Regist3Activity.class);
        i.putExtra("OtherAccount", OtherAccount);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        OtherAccount = bundle.getString("OtherAccount");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_regist3;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("设置密码", getResources().getColor(R.color.baise), true);
        editTextPassword = $(R.id.editTextPassword);
        editTextPassword2 = $(R.id.editTextPassword2);
        textViewZhuce = $(R.id.textViewZhuce2, onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewZhuce2:
                    // The checks run in a fixed order and stop at the first failure: empty
                    // password, length outside 6 to 12, empty confirmation, then mismatch. For
                    // example, "abc12" (5 characters) is refused for length, and "abc123" with
                    // confirmation "abc124" is refused as a mismatch.
                    if (ValidateUtil.isEmpty(editTextPassword.getText().toString())) {
                        Toast.makeText(mContext, "密码不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (editTextPassword.getText().toString().length() > 12 || editTextPassword.getText().toString().length() < 6) {
                        Toast.makeText(mContext, "密码6~12位!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ValidateUtil.isEmpty(editTextPassword2.getText().toString())) {
                            Toast.makeText(mContext, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!editTextPassword2.getText().toString().equals(editTextPassword.getText().toString())) {
                                Toast.makeText(mContext, "两次输入的密码不同!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog opened here is closed by each updatePassword
                                // callback.
                                mDialog.showLoadingDialog();
                                updatePassword();
                            }
                        }
                    }

                    break;
            }
        }
    };

    /**
     * == 修改密码/忘记密码 ==
     */
    public void updatePassword() {
        // Both fields are hashed separately, and because they were checked equal above, the two
        // hashes match. The other arguments are fixed: "0" twice and an empty string.
        RequestApi.updatePassword(Changliang.ProductID, "0", OtherAccount, MD5Util.MD5(editTextPassword.getText().toString()), MD5Util.MD5(editTextPassword2.getText().toString()), "", "0", new RequestApi.ResponseMoldel<String>() {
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
                // Stored info is removed only when it and its inner user object are both non-null;
                // otherwise nothing is cleared.
                UserInfoAndJiami user = CustomPreferences.getUserInfo();
                if (user != null && user.getUserInfo() != null) {
                    CustomPreferences.removeUserInfo();
                }
                // This screen is not finished, so it stays beneath the login screen.
                LoginActivity.actionStart(mContext);
            }
        });
    }
}

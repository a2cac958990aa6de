/*
 * Signs a user in by phone number and password or through QQ, WeChat or Weibo authorization, then
 * opens KemuXuanzeActivity. Setup wires every button to one shared click listener. Password login
 * validates both fields, shows the loading dialog, then calls login(). Social buttons record the
 * platform and start UMeng OAuth, whose result comes back through onActivityResult into
 * umAuthListener, which passes a type code and id to threadLogin(). Both server paths save the
 * returned UserInfoAndJiami in CustomPreferences before navigating.
 */
package com.torsarex.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {
    EditText editPhoneNum;
    EditText editPassword;
    TextView textlogin;
    TextView textViewRegist;
    TextView textViewForgetPassword;
    ImageView imgLoginQQ;
    ImageView imgLoginWeixin;
    ImageView imgLoginWeibo;
    UMShareAPI mShareAPI;
    /**
     * Last platform chosen by a social button; onComplete receives its own platform argument,
     * which shadows this field.
     */
    SHARE_MEDIA platform;

    public static void actionStart(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        // A stored user skips the login screen. finish() does not end this method, so the view
        // setup below still runs.
        UserInfoAndJiami userInfo = CustomPreferences.getUserInfo();

        if (userInfo != null) {

            KemuXuanzeActivity.actionStart(mContext);
            finish();
        }
        // Must be assigned before any click or activity result, because both the social buttons
        // and onActivityResult use it.
        mShareAPI = UMShareAPI.get(this);
        editPhoneNum = $(R.id.editPhoneNum);
        editPassword = $(R.id.editPassword);
        textlogin = $(R.id.textlogin, onClickListener);
        textViewRegist = $(R.id.textViewRegist, onClickListener);
        textViewForgetPassword = $(R.id.textViewForgetPassword, onClickListener);
        imgLoginQQ = $(R.id.imgLoginQQ, onClickListener);
        imgLoginWeixin = $(R.id.imgLoginWeixin, onClickListener);
        imgLoginWeibo = $(R.id.imgLoginWeibo, onClickListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** forward the result to the UMeng SDK for the OAuth callbacks **/
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textlogin:
                    // Phone number is checked first, so with both fields empty only the account
                    // message shows.
                    if (ValidateUtil.isEmpty(editPhoneNum.getText().toString())) {
                        Toast.makeText(mContext, "账号不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (ValidateUtil.isEmpty(editPassword.getText().toString())) {
                        Toast.makeText(mContext, "密码不能为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog opened here is closed by every callback in login().
                        mDialog.showLoadingDialog();
                        login();
                    }

                    break;
                case R.id.textViewRegist:
                    BangdingPhoneActivity.actionStart(LoginActivity.this);
                    break;
                case R.id.textViewForgetPassword:
                    ForgetPassWordActivity.actionStart(LoginActivity.this);
                    break;
                case R.id.imgLoginQQ:
                    platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                    break;
                case R.id.imgLoginWeixin:
                    platform = SHARE_MEDIA.WEIXIN;
                    // The authorization state is only logged; OAuth starts whether it is true or
                    // false.
                    boolean authorize1 = mShareAPI.isAuthorize(LoginActivity.this, SHARE_MEDIA.WEIXIN);
                    Log.e("onClick: ", authorize1 + "");
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                    break;
                case R.id.imgLoginWeibo:
                    platform = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                    break;


            }
        }
    };

    public void login() {
        // Only the MD5 of the typed password is sent. The product id comes from Changliang, with
        // an empty string as the second argument. The callbacks arrive later, and the dialog stays
        // up until one of them closes it.
        RequestApi.login(Changliang.ProductID, "", editPhoneNum.getText().toString(), MD5Util.MD5(editPassword.getText().toString()), new RequestApi.ResponseMoldel<UserInfoAndJiami>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
                mDialog.closeDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(UserInfoAndJiami data) {

                mDialog.closeDialog();
                // Saving before navigation matters: the check at the top of initViewsAndEvents
                // reads this same value to skip login next time.
                CustomPreferences.setUserInfo(data);
                KemuXuanzeActivity.actionStart(LoginActivity.this);
                finish();

            }
        });
    }

    /**
     * Runs after the UMeng SDK finishes OAuth. A null data map does nothing, so no second request
     * is made.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                String uid = "";
                // Type codes sent to the server are 1 for QQ, 2 for Weibo and 3 for WeChat. If no
                // branch matches, the defaults of empty id and 1 are sent.
                int threadLogin = 1;
                if (platform == SHARE_MEDIA.QQ) {
                    // QQ reads the "uid" key; WeChat and Weibo read "unionid".
                    uid = data.get("uid");
                    threadLogin = 1;//类型  1QQ;2  微博;  3微信

                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    uid = data.get("unionid");
                    threadLogin = 3;//类型  1QQ;2  微博;  3微信

                }
                // A separate if rather than an else-if; the platform checks are exclusive, so the
                // result is the same.
                if (platform == SHARE_MEDIA.SINA) {
                    uid = data.get("unionid");
                    threadLogin = 2;//类型  1QQ;2  微博;  3微信
                }
                threadLogin(threadLogin, uid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    public void threadLogin(final int otherType, final String id) {
        // The int code is sent as text, so 3 becomes "3". The id is the value taken from the OAuth
        // map.
        RequestApi.threadLogin(Changliang.ProductID, "", "" + otherType, id, new RequestApi.ResponseMoldel<UserInfoAndJiami>() {
            @Override
            public void onTokenFail() {
                Toast.makeText(mContext, "网络不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
                mDialog.closeDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(UserInfoAndJiami data) {
                //先判断有没有UserInfo;
                if (data.getUserInfo() != null) {
                    // Same save-then-navigate order as password login, so the stored user skips
                    // this screen on the next launch.
                    CustomPreferences.setUserInfo(data);
                    KemuXuanzeActivity.actionStart(LoginActivity.this);
                    finish();
                } else {
                    Regist2Activity.actionStart(mContext, "" + otherType, id);
                }

            }
        });
    }

}

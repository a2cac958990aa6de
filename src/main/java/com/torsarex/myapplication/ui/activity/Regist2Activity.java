/*
 * Second registration step, which takes a nickname and registers the account type and account
 * passed at launch for the fixed product ID. The click handler validates the nickname, shows the
 * loading dialog and calls regist, and each callback closes the dialog. On success the returned
 * user info is stored. OtherType then decides whether the flow goes on to KemuXuanzeActivity, or
 * removes the stored info and goes to Regist3Activity to set a password.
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
import com.torsarex.myapplication.utils.ValidateUtil;
import com.torsarex.myapplication.wdtk.R;

public class Regist2Activity extends BaseActivity {
    EditText editTextNicheng;
    TextView textViewZhuce;

    String OtherType;
    String OtherAccount;

    public static void actionStart(Context context, String OtherType, String OtherAccount) {
        Intent i = new Intent(context, Regist2Activity.class);
        i.putExtra("OtherType", OtherType);
        i.putExtra("OtherAccount", OtherAccount);
        context.startActivity(i);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        OtherType = bundle.getString("OtherType");
        OtherAccount = bundle.getString("OtherAccount");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_regist2;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("注册", getResources().getColor(R.color.baise), true);

        editTextNicheng = $(R.id.editTextNicheng);
        textViewZhuce = $(R.id.textViewZhuce2, onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewZhuce2:
                    // The checks run in order: empty first, then a length over 20. A 21-character
                    // nickname is refused, and one of 20 characters passes. Length is counted in
                    // Java string UTF-16 units.
                    if (ValidateUtil.isEmpty(editTextNicheng.getText().toString())) {
                        Toast.makeText(mContext, "昵称不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (editTextNicheng.getText().toString().length() > 20) {
                        Toast.makeText(mContext, "昵称长度不能超过20个字符!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog opened here is closed in every regist callback.
                        mDialog.showLoadingDialog();
                        regist();
                    }


                    break;
            }
        }
    };

    /**== 用户注册 == */
    public void regist() {
        // The second argument is fixed at "0".
        RequestApi.regist(Changliang.ProductID, "0", OtherType, OtherAccount, editTextNicheng.getText().toString(), new RequestApi.ResponseMoldel<UserInfoAndJiami>() {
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
            public void onSuccess(UserInfoAndJiami userInfoAndJiami) {
                // User info is saved before branching, so it is stored for the next screen on the
                // first path.
                CustomPreferences.setUserInfo(userInfoAndJiami);
                mDialog.closeDialog();
                // An OtherType of "1", "2" or "3" ends registration here and finishes this screen.
                // Any other value, including null, takes the password path.
                if ("1".equals(OtherType) || "2".equals(OtherType) || "3".equals(OtherType)) {
                    KemuXuanzeActivity.actionStart(mContext);
                    finish();
                } else {
                    // On that path the just-saved info is removed again, and this screen stays on
                    // the back stack under Regist3Activity.
                    CustomPreferences.removeUserInfo();//清除登陆保存信息
                    Regist3Activity.actionStart(mContext, OtherAccount);
                }

            }
        });
    }
}

package com.torsarex.myapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.RequestApi;
import com.torsarex.myapplication.config.Changliang;
import com.torsarex.myapplication.eventbus.EventCenter;
import com.torsarex.myapplication.model.ListVersionInfoModel;
import com.torsarex.myapplication.model.VersionInfo;
import com.torsarex.myapplication.ui.BaseActivity;
import com.torsarex.myapplication.wdtk.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * 设置
 */
public class ShezhiActivity extends BaseActivity {
    TextView textViewBanben;
    String versionName;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ShezhiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_shezhi;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("设置", getResources().getColor(R.color.baise), true);
        $(R.id.textViewAbout, onClickListener);
        $(R.id.textViewFeedback, onClickListener);
        $(R.id.textViewTuijian, onClickListener);
        $(R.id.relaBanben, onClickListener);
        $(R.id.textViewExit, onClickListener);
        textViewBanben = $(R.id.textViewBanben);
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        textViewBanben.setText("v" + versionName);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewAbout:
                    AboutAsActivity.actionStart(mContext);
                    break;
                case R.id.textViewFeedback:
                    OpinionFeedbackActivity.actionStart(mContext);
                    break;
                case R.id.textViewTuijian:
                    TuijianActivity.actionStart(mContext);
                    break;
                case R.id.relaBanben:
                    getBanbenCode();
                    break;
                case R.id.textViewExit:
                    CustomPreferences.removeUserInfo();
                    // closes every screen, this one too
                    EventBus.getDefault().post(new EventCenter<String>(-1));
                    LoginActivity.actionStart(mContext);
                    break;
            }
        }
    };

    /**
     * 检查更新: the server's version against the app's
     */
    public void getBanbenCode() {
        mDialog.showLoadingDialog();
        RequestApi.getBanbenCode(Changliang.ProductID, "", (new Date().getTime() / 1000) + "", "1", new RequestApi.ResponseMoldel<ListVersionInfoModel>() {
            @Override
            public void onTokenFail() {
                mDialog.closeDialog();
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ListVersionInfoModel data) {
                mDialog.closeDialog();
                VersionInfo versionInfo = data.getVersionInfo();
                if (versionInfo != null && isNewer(versionInfo.getVersions(), versionName)) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("发现新版本 v" + versionInfo.getVersions())
                            .setMessage(versionInfo.getVerDescription())
                            .setPositiveButton("确定", null)
                            .show();
                } else {
                    Toast.makeText(mContext, "已是最新版本！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** compares the dotted numbers one by one, a missing one as 0: "1.0.0" is not newer than "1.0" */
    static boolean isNewer(String server, String app) {
        if (server == null) {
            return false;
        }
        String[] s = server.trim().split("\\.");
        String[] a = app.trim().split("\\.");
        for (int i = 0; i < Math.max(s.length, a.length); i++) {
            int sv = i < s.length ? number(s[i]) : 0;
            int av = i < a.length ? number(a[i]) : 0;
            if (sv != av) {
                return sv > av;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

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
                    EventBus.getDefault().post(new EventCenter<String>(EventCenter.EVENTCODE_CLOSE_ALL_ACTIVITY));
                    LoginActivity.actionStart(mContext);
                    break;
            }
        }
    };

    /**
     * 检查更新: a server version other than the app's is offered with its description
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
                if (versionInfo != null && !versionName.equals(versionInfo.getVersions())) {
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
}

package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng's social sign-in, a service that can't be had here. Signing in always
 * succeeds with an account id made for this device and platform, the same every time.
 */
public class UMShareAPI {
    private final SharedPreferences preferences;

    private UMShareAPI(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    private String deviceId() {
        String id = preferences.getString("device", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device", id).apply();
        }
        return id;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String account = platform.name().toLowerCase() + "_" + deviceId();
        preferences.edit().putBoolean(platform.name(), true).apply();
        final Map<String, String> data = new HashMap<>();
        data.put("uid", account);
        data.put("unionid", account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** whether this platform was signed in on this device before */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return preferences.getBoolean(platform.name(), false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

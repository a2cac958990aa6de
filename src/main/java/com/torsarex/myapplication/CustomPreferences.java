package com.torsarex.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.model.UserInfoAndJiami;

/**
 * The app's stored state: the user, the chosen subject and the reading settings.
 */
public class CustomPreferences {
    private static final String USER_INFO = "userInfo";
    private static final String KEMU = "kemu";
    private static final String READ_MOSHI = "readMoshi";
    private static final String READ_DAXIAO = "readDaxiao";

    private static SharedPreferences preferences;
    private static Gson gson = new Gson();

    public static void init(Context context) {
        preferences = context.getSharedPreferences("custom_preferences", Context.MODE_PRIVATE);
    }

    private static <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static UserInfoAndJiami getUserInfo() {
        return get(USER_INFO, UserInfoAndJiami.class);
    }

    public static void setUserInfo(UserInfoAndJiami userInfo) {
        preferences.edit().putString(USER_INFO, gson.toJson(userInfo)).apply();
    }

    public static void removeUserInfo() {
        preferences.edit().remove(USER_INFO).apply();
    }

    public static KaoYanProjectInfoModel getKemu() {
        return get(KEMU, KaoYanProjectInfoModel.class);
    }

    public static void setKemu(KaoYanProjectInfoModel kemu) {
        preferences.edit().putString(KEMU, gson.toJson(kemu)).apply();
    }

    public static void removeKemu() {
        preferences.edit().remove(KEMU).apply();
    }

    /** 0 day, 1 night */
    public static int getReadMoshi() {
        return preferences.getInt(READ_MOSHI, 0);
    }

    public static void setReadMoshi(int moshi) {
        preferences.edit().putInt(READ_MOSHI, moshi).apply();
    }

    /** -1 small, 0 middle, 1 large */
    public static int getReadDaxiao() {
        return preferences.getInt(READ_DAXIAO, 0);
    }

    public static void setReadDaxiao(int daxiao) {
        preferences.edit().putInt(READ_DAXIAO, daxiao).apply();
    }
}

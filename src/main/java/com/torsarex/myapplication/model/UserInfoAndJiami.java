/*
 * Pairs a UserInfo object with a SecretKey string; both are stored as given, and the accessors
 * spell UserInfo with its full package name.
 */
package com.torsarex.myapplication.model;

public class UserInfoAndJiami {
    String SecretKey;
    UserInfo UserInfo;

    public com.torsarex.myapplication.model.UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(com.torsarex.myapplication.model.UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String secretKey) {
        SecretKey = secretKey;
    }
}

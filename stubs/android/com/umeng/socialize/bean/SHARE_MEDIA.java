package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's platform names, which can't be had here.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}

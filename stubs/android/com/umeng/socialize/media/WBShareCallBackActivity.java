package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for Umeng's Weibo callback screen, which can't be had here: a plain activity.
 */
public class WBShareCallBackActivity extends Activity {
}

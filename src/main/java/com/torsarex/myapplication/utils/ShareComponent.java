/*
 * Holds the Activity passed at construction and declares a UMSocialService field, plus public
 * static app ID, secret and key strings for weixin and qq sharing.
 */
package com.torsarex.myapplication.utils;

import android.app.Activity;

import com.umeng.analytics.social.UMSocialService;

public class ShareComponent {
	UMSocialService mController;

	Activity context;

	public static String weixin_appID = "YOUR_WEIXIN_APP_ID";

	public static String weixin_appSecret = "YOUR_WEIXIN_APP_SECRET";

	public static String qq_appID = "YOUR_QQ_APP_ID";

	public static String qq_appKey = "YOUR_QQ_APP_KEY";

	public ShareComponent(Activity context) {
		this.context = context;
	}

}

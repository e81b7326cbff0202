// Stand-in for Umeng analytics (com.umeng.analytics), which can't be had: records nothing.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

public class MobclickAgent {
	public static void onSocialEvent(Context context, UMPlatformData data) {
	}
}

// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had: the entry to its platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	/** The platform of that name ("Wechat", "WechatMoments", ...); none of them can share here. */
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}

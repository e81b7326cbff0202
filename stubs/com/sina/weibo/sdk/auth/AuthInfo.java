// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth), which can't be had: the app's Weibo registration
// (app key, redirect address, permissions), which nothing here sends anywhere.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso), which can't be had: Weibo sign-in through the
// Weibo app. There is no Weibo here: authorize signs nobody in and reports an error to its listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo is not installed"));
	}

	/** Hands the Weibo app's result back; none ever comes here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

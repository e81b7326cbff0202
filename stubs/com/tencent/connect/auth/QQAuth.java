// Stand-in for the QQ SDK (com.tencent.connect.auth), which can't be had: QQ sign-in. There is no QQ
// here, so no session is ever valid and login reports an error to its listener.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAuth {
	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(-1, "QQ is not installed", null));
		}
		return -1;
	}

	public void logout(Context context) {
	}
}

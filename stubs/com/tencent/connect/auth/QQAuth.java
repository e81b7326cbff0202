// Stand-in for the QQ SDK (com.tencent.connect.auth), which can't be had: QQ sign-in. There is no QQ
// here, so no session is valid and login reports an error to its listener, unless a test itself called
// QQToken.setSignedIn: then login signs that user in and reports its openid and access token.
// A new instance starts signed out.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth {
	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		QQToken.session = null;
		return new QQAuth(appId);
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (QQToken.allowed != null) {
			QQToken.session = QQToken.allowed;
			try {
				listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.getOpenId())
						.put("access_token", token.getAccessToken()));
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			return 0;
		}
		if (listener != null) {
			listener.onError(new UiError(-1, "QQ is not installed", null));
		}
		return -1;
	}

	public void logout(Context context) {
		QQToken.session = null;
	}
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth), which can't be had: a Weibo access token, read
// from the values of a sign-in answer ("uid", "access_token", "expires_in" in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		if (values != null) {
			t.uid = values.getString("uid", "");
			t.token = values.getString("access_token", "");
			try {
				t.expiresTime = Long.parseLong(values.getString("expires_in", "0"));
			} catch (NumberFormatException e) {
				t.expiresTime = 0;
			}
		}
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > 0;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	/** Seconds the token stays valid. */
	public long getExpiresTime() {
		return expiresTime;
	}
}

package com.seldafen.mobileapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token in the app's preferences between runs. */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String[] KEYS = { "uid", "access_token", "expires_in" };

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEYS[0], token.getUid())
				.putString(KEYS[1], token.getToken())
				.putString(KEYS[2], String.valueOf(token.getExpiresTime()))
				.commit();
	}

	/** The token kept last, read back the way a Weibo answer is parsed. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		for (String key : KEYS) {
			values.putString(key, pref.getString(key, ""));
		}
		return Oauth2AccessToken.parseAccessToken(values);
	}
}

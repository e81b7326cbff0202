// Stand-in for the QQ SDK (com.tencent.connect.auth), which can't be had: the token of a QQ sign-in.
// Nobody signs in here, so it holds the app id and no account.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String accessToken;
	private String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}
}

// Stand-in for the QQ SDK (com.tencent.connect.auth), which can't be had: the token of a QQ sign-in.
// Nobody signs in here: a token holds the app id and no account, unless a test itself calls
// setSignedIn, after which QQAuth.login signs that QQ user in (one session, shared by every token).
package com.tencent.connect.auth;

public class QQToken {
	/** The QQ user {openId, accessToken} that a login signs in; only a test's own call sets it. */
	static String[] allowed;
	/** The signed-in session {openId, accessToken}, or null. */
	static String[] session;

	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	/** For tests only: the QQ user that later logins sign in (null: nobody, as without QQ). */
	public static void setSignedIn(String openId, String accessToken) {
		allowed = openId == null ? null : new String[] { openId, accessToken };
		session = null;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return session == null ? null : session[1];
	}

	public String getOpenId() {
		return session == null ? null : session[0];
	}
}

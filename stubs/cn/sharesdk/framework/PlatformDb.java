// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had: the account a platform signed in
// with. Nobody signs in here, so it holds none.
package cn.sharesdk.framework;

public class PlatformDb {
	public String getToken() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}

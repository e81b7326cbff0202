// Stand-in for the QQ SDK (com.tencent.tauth), which can't be had. There is no QQ here: nobody is signed
// in (the token holds no account, unless a test signed one in: see QQAuth) and a share sends nothing and
// reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;

public class Tencent {
	public static final String SHARE_TO_QQ_KEY_TYPE = QQShare.SHARE_TO_QQ_KEY_TYPE;
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	public static final String SHARE_TO_QQ_TITLE = QQShare.SHARE_TO_QQ_TITLE;
	public static final String SHARE_TO_QQ_SUMMARY = QQShare.SHARE_TO_QQ_SUMMARY;
	public static final String SHARE_TO_QQ_TARGET_URL = QQShare.SHARE_TO_QQ_TARGET_URL;
	public static final String SHARE_TO_QQ_IMAGE_URL = QQShare.SHARE_TO_QQ_IMAGE_URL;
	public static final String SHARE_TO_QQ_APP_NAME = QQShare.SHARE_TO_QQ_APP_NAME;
	public static final String SHARE_TO_QQ_EXT_INT = QQShare.SHARE_TO_QQ_EXT_INT;
	public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
	public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notAvailable(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notAvailable(listener);
	}

	private static void notAvailable(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(-1, "QQ is not installed", null));
		}
	}
}

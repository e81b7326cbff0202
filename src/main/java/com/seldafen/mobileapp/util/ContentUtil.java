package com.seldafen.mobileapp.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * The app's registration with the QQ, WeChat and Weibo services, and helpers for what is sent to them.
 * The ids and keys are issued to the app by each service and are not held in this tree: they are left
 * empty, and the stand-in SDKs sign nobody in and share nothing with them.
 */
public class ContentUtil {

	public static final String QQAppId = "";
	public static final String Wappid = "";
	public static final String wxAppSecret = "";
	public static final String weiboappkey = "";
	/** Where Weibo's authorization page sends the user back to. */
	public static final String REDIRECT_URL = "";
	/** The Weibo permissions asked for. */
	public static final String SCOPE = "";

	/** The bitmap as PNG bytes (a share's thumbnail), recycling it afterwards if asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** A transaction id for a WeChat request: its type followed by the time. */
	public static String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}

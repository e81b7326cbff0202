/*
 * Wraps android.util.Log so every message goes out under the one fixed TAG, with the caller's tag
 * folded into the text as "tag-->msg".
 */
package com.seldafen.mobileapp.tab;

import android.util.Log;

public class LogUtils {
	private static final String TAG="LogUtils";
	/**
	 * Setting this to false silences all six logging methods at once.
	 */
	private static final boolean LOGGER=true;
	public static void v(String tag,String msg){
		if(LOGGER)
			Log.v(TAG, tag+"-->"+msg);
	}
	public static void d(String tag,String msg){
		if(LOGGER)
			Log.d(TAG, tag+"-->"+msg);
	}
	public static void i(String tag,String msg){
		if(LOGGER)
			Log.i(TAG, tag+"-->"+msg);
	}
	public static void w(String tag,String msg){
		if(LOGGER)
			Log.w(TAG, tag+"-->"+msg);
	}
	public static void e(String tag,String msg){
		if(LOGGER)
			Log.e(TAG, tag+"-->"+msg);
	}
	public static void e(String tag,String msg,Throwable tr){
		if(LOGGER)
			Log.e(TAG, tag+"-->"+msg, tr);
	}
}

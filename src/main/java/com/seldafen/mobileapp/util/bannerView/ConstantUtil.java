/*
 * Holds shared constants: the text status codes "1" and "-1" for request success and failure, and
 * image and file folders under external storage, resolved once when the class initialises.
 */
package com.seldafen.mobileapp.util.bannerView;

import android.os.Environment;

public class ConstantUtil {
	
	/**
	 * 请求结果成功状态码
	 */
	public static final String RESULT_SUCCESS = "1";
	
	/**
	 * 请求结果失败状态码
	 */
	public static final String RESULT_FAIL = "-1";
	
	/**
	 * APP图片存储路径
	 */
	public static final String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/metasphere/wxy/pic/";
	
	/**
	 * APP文件存储路径
	 */
	public static final String APP_FILE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/metasphere/wxy/file/";
	
}

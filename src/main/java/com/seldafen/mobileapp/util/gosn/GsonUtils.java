/*
 * Wraps Gson and org.json conversions, with each method making a new parser per call.
 */
package com.seldafen.mobileapp.util.gosn;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GSON的封装,使用Gson对对象进行序列化与反序列化
 */
public class GsonUtils {

	/**
	 * 将json转为对象<br>
	 */
	public static <T> T fromJson(String json, Class<T> clz) {
		Gson gson = null;
		T obj = null;
		// A null or empty input skips parsing and returns null. A Gson parse failure also returns
		// null after printing the stack trace.
		if (json != null && !json.equals("")) {
			gson = new Gson();

			try {
				obj = gson.fromJson(json, clz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * 将对象转为json格式的字符串(属性为大写)
	 */
	public static String fromJson(Object obj) {
		// UPPER_CAMEL_CASE capitalises field names, so "userName" is written as "UserName".
		// Serialization errors give null.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(
				FieldNamingPolicy.UPPER_CAMEL_CASE).create();
		String json = null;
		try {
			json = gson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 将对象转为json格式的字符串
	 */
	public static String toJson(Object obj) {
		String str = null;
		// A null object gives null instead of Gson's "null" text.
		if (obj == null) {
			str = null;
		} else {
			Gson gson = new Gson();
			str = gson.toJson(obj);

		}
		return str;
	}

	/**
	 * 将String的转为json格式的JSONobject
	 */
	public static JSONObject toJsonObj(String jsonstr) {
		JSONObject job = null;
		if (jsonstr == null) {
			job = null;
		} else {
			// Malformed JSON is logged and gives null, the same as null input.
			try {
				job = new JSONObject(jsonstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return job;
	}
}

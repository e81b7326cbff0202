// Stand-in for the Weibo SDK (com.sina.weibo.sdk.utils), which can't be had: helpers for Weibo messages.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	/** A new unique id for a shared object. */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}

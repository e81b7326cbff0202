// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api), which can't be had: the text of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}

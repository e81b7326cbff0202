// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api), which can't be had: a Weibo share of one item.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}

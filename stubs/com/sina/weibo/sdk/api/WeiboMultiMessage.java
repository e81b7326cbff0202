// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api), which can't be had: a Weibo share of text, a
// picture and a web page together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}

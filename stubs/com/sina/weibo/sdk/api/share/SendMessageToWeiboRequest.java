// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share), which can't be had: a share of one item.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {
	public String transaction;
	public WeiboMessage message;
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share), which can't be had: a share of several items.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}

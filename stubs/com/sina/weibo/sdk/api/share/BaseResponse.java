// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share), which can't be had: Weibo's answer to a
// share (codes in WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}

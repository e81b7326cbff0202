// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share), which can't be had: receives Weibo's
// answers to shares.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}

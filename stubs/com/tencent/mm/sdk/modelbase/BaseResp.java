// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase), which can't be had: WeChat's answer to a
// request. The stand-in API never gets one, since there is no WeChat here.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = 1;
		public static final int ERR_AUTH_DENIED = 2;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putInt("errCode", errCode);
		bundle.putString("errStr", errStr);
		bundle.putString("transaction", transaction);
	}

	protected void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("errCode");
		errStr = bundle.getString("errStr");
		transaction = bundle.getString("transaction");
	}
}

// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg), which can't be had: a WeChat sign-in
// request and its answer (the code to exchange for a token).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;

		public Resp(Bundle bundle) {
			fromBundle(bundle);
			code = bundle.getString("code");
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("code", code);
		}
	}
}

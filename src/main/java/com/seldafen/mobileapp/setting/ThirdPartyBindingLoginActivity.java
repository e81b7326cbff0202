/*
 * Links the current phone account to a WeChat, Sina Weibo or QQ identity. Each platform button
 * checks for the client app, shows the shared progress dialog and starts that platform's
 * authorization. The SDK callbacks then fetch the user's nickname, id and avatar through web APIs,
 * and each chain ends in thirdPartyBinding, which posts them to the app's own server and marks the
 * matching label as bound. The SDK handles are created in onCreate, so the click handlers and
 * callbacks depend on it having run first, and mypDialog is dismissed on the failure, cancel and
 * reply paths.
 */
package com.seldafen.mobileapp.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.ContentUtil;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IWXAPIEventHandler lets the WeChat SDK deliver authorization results to onResp on
 * this activity.
 */
public class ThirdPartyBindingLoginActivity extends SurveyFinalActivity
		implements IWXAPIEventHandler {

	/**
	 * ViewInject binds each field to the view with the given id; the three status labels below it
	 * are the ones thirdPartyBinding updates on success.
	 */
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.weixin_txt)
	TextView weixin_txt;
	@ViewInject(id = R.id.sina_txt)
	TextView sina_txt;
	@ViewInject(id = R.id.qq_txt)
	TextView qq_txt;

	/**
	 * The click attribute names the public method taking a View that runs when this view is
	 * tapped.
	 */
	@ViewInject(click = "openWeixinlogin", id = R.id.weixin_login_layout)
	TextView weixin_login_layout;

	@ViewInject(click = "openWeibologin", id = R.id.sina_login_layout)
	TextView sina_login_layout;

	@ViewInject(click = "openQQlogin", id = R.id.qq_login_layout)
	TextView qq_login_layout;

	/**
	 * Static, so every instance of this activity shares one QQ session; openQQlogin and
	 * updateUserInfo both read it.
	 */
	public static QQAuth mQQAuth;
	private Tencent mTencent;
	private IWeiboShareAPI sinaAPI;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	/**
	 * Set by AuthListener.onComplete once Weibo authorization returns.
	 */
	private Oauth2AccessToken mAccessToken;
	private IWXAPI wapi;// 微信api

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_party_binding_login_view);
		head_title_txt.setText("第三方平台绑定");
		// mTencent and mQQAuth use the same app id; login and the session check go through
		// mQQAuth, while updateUserInfo reads its token from mTencent.
		mTencent = Tencent.createInstance(ContentUtil.QQAppId,
				getApplicationContext());
		mQQAuth = QQAuth.createInstance(ContentUtil.QQAppId,
				getApplicationContext());
		wapi = WXAPIFactory.createWXAPI(this, ContentUtil.Wappid, true);
		// The app id is registered before any sendReq, and handleIntent hands any WeChat response
		// carried by the launching intent to onResp.
		wapi.registerApp(ContentUtil.Wappid);
		wapi.handleIntent(getIntent(), this);
		mAuthInfo = new AuthInfo(this, ContentUtil.weiboappkey,
				ContentUtil.REDIRECT_URL, ContentUtil.SCOPE);
		// The SsoHandler drives Weibo authorization, and its outcome arrives in an AuthListener.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// Used only for the installed and supported checks in openWeibologin.
		sinaAPI = WeiboShareSDK.createWeiboAPI(context, ContentUtil.weiboappkey);
		initView();
	}

	public void initView() {

	}

	// 第三方登录之后绑定
	public void thirdPartyBinding(final String name, final String openid,
			final String logintype, final String userimg) {
		try {
			// The server address comes from app state; apiCode selects the bind operation, and the
			// phone number and business id tie the third-party identity to the logged-in account.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/UserServices";
			RequestParams params = new RequestParams();
			params.put("apiCode", "bindCellPhone");
			params.put("phoneNumber", myapp.getMyaccount());
			params.put("openId", openid);
			params.put("imgUrl", userimg);
			params.put("nickname", name);
			params.put("source", logintype);
			params.put("businessId", myapp.getBusinessid());
			// add appends a value under the key instead of replacing one, unlike put above.
			params.add("from", "phone");

			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("绑定失败");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject jobj = new JSONObject(arg2);
						if (jobj != null) {
							String results = (String) jobj.get("RECORD");
							// Only a RECORD of "00" counts as success; any other value shows the
							// failure toast, and a missing RECORD throws JSONException and takes
							// the catch branch.
							if (results.equals("00")) {
								// 绑定成功
								makeText("绑定成功");
								// The label is chosen by the same source strings the three profile
								// loaders pass in; any other value still shows the success toast
								// but changes no label.
								if (logintype.equals("WX")) {
									weixin_txt.setText("已绑定");
									weixin_txt.setTextColor(Color
											.parseColor("#ea417e"));
								} else if (logintype.equals("SinaWeibo")) {
									sina_txt.setText("已绑定");
									sina_txt.setTextColor(Color
											.parseColor("#ea417e"));
								} else if (logintype.equals("QQ")) {
									qq_txt.setText("已绑定");
									qq_txt.setTextColor(Color
											.parseColor("#ea417e"));
								}
								
							}else{
								makeText("绑定失败");
							}
						} else {
							// 绑定失败
							makeText("绑定失败");
						}

						// Reached after both success and failure replies, so the dialog closes
						// either way.
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
						if (mypDialog != null)
							mypDialog.dismiss();
						makeText("绑定失败");
					}
				}

			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 微博登录
	public void openWeibologin(View view) {
		try {
			// The dialog is shown only once authorization actually starts, so the two message
			// branches have nothing to dismiss.
			boolean isInstalledWeibo = sinaAPI.isWeiboAppInstalled();
			boolean isSupport = sinaAPI.isWeiboAppSupportAPI();
			if (isInstalledWeibo && isSupport) {
				showProgressDialog();
				mSsoHandler.authorize(new AuthListener());
			} else if (!isInstalledWeibo) {
				makeText("您还没有安装微博客户端，请先安装哦~");
			} else if (!isSupport) {
				makeText("您目前的微博版本不支持哦~");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 微信登录
	public void openWeixinlogin(View view) {
		try {
			boolean isInstallted = wapi.isWXAppInstalled();
			boolean isSupport = wapi.isWXAppSupportAPI();
			if (isInstallted && isSupport) {
				showProgressDialog();
				// 微信登陆
				final SendAuth.Req req = new SendAuth.Req();
				// This scope grants access to the profile that loadWeiXinInfoData later reads.
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo";
				// The result comes back asynchronously through onResp, not as a return value here.
				wapi.sendReq(req);
			} else if (!isInstallted) {
				makeText("您还没有安装微信客户端，请先安装哦~");
			} else if (!isSupport) {
				makeText("您目前的微信版本不支持哦~");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// qq登录
	public void openQQlogin(View view) {
		try {
			showProgressDialog();
			// Before QQ login starts, an event tagged "closeMain" is posted on the default
			// EventBus for whatever subscribers listen for it.
			Event.HometClassBtnClickEvent event = new Event.HometClassBtnClickEvent();
			event.setTag("closeMain");
			EventBus.getDefault().post(event);

			// Both branches end in a login whose completion calls updateUserInfo; with a valid
			// session the user is logged out first, so the flow still goes through login.
			if (!mQQAuth.isSessionValid()) {
				IUiListener listener = new BaseUIListener() {
					@Override
					protected void doComplete(JSONObject values) {
						updateUserInfo();
					}
				};
				mQQAuth.login(this, "all", listener);
			} else {
				mQQAuth.logout(this);
				mQQAuth.login(this, "all", new BaseUIListener() {
					@Override
					protected void doComplete(JSONObject values) {
						updateUserInfo();
					}
				});
				// 获取用户信息
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	// 微信登录处理逻辑
	@Override
	public void onResp(BaseResp resp) {
		// The bundle only converts the generic response into a SendAuth.Resp so the authorization
		// code can be read.
		Bundle bundle = new Bundle();
		switch (resp.errCode) {
		// Only ERR_OK continues; a cancel, a denial and every other code fall to default, which
		// closes the dialog.
		case BaseResp.ErrCode.ERR_OK:
			resp.toBundle(bundle);
			SendAuth.Resp sp = new SendAuth.Resp(bundle);

			String code = sp.code;

			// The code is a one-time authorization code that loadAccessTokenData exchanges for an
			// access token.
			loadAccessTokenData(code);
			break;
		default:
			if (mypDialog != null)
				mypDialog.dismiss();
			makeText("授权失败");
			break;
		}

	}

	// 获取用户的昵称、头像
	private void loadSinaWeiBoAccessTokenData(Oauth2AccessToken accessToken) {
		try {
			// The Weibo profile endpoint takes the token and uid from the parsed authorization.
			String url = "https://api.weibo.com/2/users/show.json";
			RequestParams params = new RequestParams();
			params.put("access_token", accessToken.getToken());
			params.put("uid", accessToken.getUid());
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("授权失败");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						System.out.println("weibosso==" + arg2);
						JSONObject job = new JSONObject(arg2);
						if (job != null) {
							// getString throws JSONException when a key is missing, so a profile
							// lacking any of these three fields never reaches thirdPartyBinding.
							String nickname = job.getString("screen_name");
							String openid = job.getString("id");
							String userimg = job
									.getString("profile_image_url");
							thirdPartyBinding(nickname, openid, "SinaWeibo",
									userimg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mypDialog.dismiss();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 获取accessToken
	private void loadAccessTokenData(String code) {
		try {
			// 获取openid
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
			RequestParams params = new RequestParams();
			params.put("appid", ContentUtil.Wappid);
			params.put("secret", ContentUtil.wxAppSecret);
			params.put("code", code);
			params.put("grant_type", "authorization_code");
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("授权失败");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						if (job != null) {
							String access_token = job.getString("access_token");
							String openid = job.getString("openid");
							// scope and refresh_token are read and discarded; because getString
							// throws on a missing key, a reply without them is still treated as a
							// failure.
							job.getString("scope");
							job.getString("refresh_token");

							loadWeiXinInfoData(openid, access_token);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mypDialog.dismiss();
					}
				}

			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 获取微信账户信息
	private void loadWeiXinInfoData(String openid, String access_token) {
		try {
			// This is the third WeChat step: the token and openid fetch the nickname and avatar
			// used for binding.
			String url = "https://api.weixin.qq.com/sns/userinfo";
			RequestParams params = new RequestParams();
			params.put("openid", openid);
			params.put("access_token", access_token);
			params.put("lang", "zh_CN");
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("授权失败");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						if (job != null) {
							String nickname = job.getString("nickname");
							String openid = job.getString("openid");
							// The sex and location fields are unused, but a missing one throws and
							// stops the binding.
							job.getString("sex");
							job.getString("city");
							job.getString("province");
							job.getString("country");
							String userimg = job.getString("headimgurl");
							thirdPartyBinding(nickname, openid, "WX",
									userimg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mypDialog.dismiss();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 获取用户信息
	private void updateUserInfo() {
		// It runs after QQ login completes and does nothing unless mQQAuth holds a valid session.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {

			QQToken qqToken = mTencent.getQQToken();
			String token = qqToken.getAccessToken();
			String openid = qqToken.getOpenId();
			String appid = qqToken.getAppId();

			getUserInfo(token, appid, openid);
		}
	}

	private void getUserInfo(String token, String appid, String openid) {
		// The QQ API base address comes from app configuration rather than a fixed URL.
		String url = myapp.getQQApiAddress() + "/user/get_user_info";
		RequestParams params = new RequestParams();
		params.put("access_token", token);
		params.put("oauth_consumer_key", appid);
		params.put("openid", openid);
		client.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				if (mypDialog != null)
					mypDialog.dismiss();
				makeText("授权失败");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					JSONObject job = new JSONObject(arg2);
					if (job != null) {

						String nickname = job.getString("nickname");
						// figureurl_qq_2 is the avatar URL passed on as the binding image.
						String userimg = job.getString("figureurl_qq_2");

						// The openid comes from mQQAuth's token, not from the user-info reply.
						QQToken qqtoken = mQQAuth.getQQToken();
						qqtoken.getAccessToken();
						String openid = qqtoken.getOpenId();

						thirdPartyBinding(nickname, openid, "QQ",
								userimg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mypDialog.dismiss();
				}
			}
		});

	}

	// 微博
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The values bundle is parsed into a token; it is valid only if the SDK returned a
			// usable token.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);

			if (mAccessToken.isSessionValid()) {
				System.out.println("weibosso uid==" + mAccessToken.getUid());
				// getExpiresTime is divided by 60 and reduced by 10, so for example 7200 gives 120
				// - 10 = 110, which timeAdding turns into the saved expiry date.
				int exday = ((int) (mAccessToken.getExpiresTime() / (60))) - 10;
				String time = myapp.timeAdding(exday);

				// The token and the computed date are stored under these preference keys before
				// the profile fetch starts.
				saveSharedPerferences("weiboaccessToken",
						mAccessToken.getToken());
				saveSharedPerferences("expiresDate", time);
				loadSinaWeiBoAccessTokenData(mAccessToken);

				Toast.makeText(ThirdPartyBindingLoginActivity.this, "授权成功",
						Toast.LENGTH_SHORT).show();
			} else {
				// On an invalid session, any code present in the bundle is appended to the failure
				// message.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				if (mypDialog != null)
					mypDialog.dismiss();
				Toast.makeText(ThirdPartyBindingLoginActivity.this, message,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			if (mypDialog != null)
				mypDialog.dismiss();
			Toast.makeText(ThirdPartyBindingLoginActivity.this, "取消授权",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (mypDialog != null)
				mypDialog.dismiss();
			Toast.makeText(ThirdPartyBindingLoginActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	// qq登录接口
	public class BaseUIListener implements IUiListener {

		/**
		 * The response is cast to JSONObject and handed to doComplete, which subclasses override;
		 * the base version ignores it.
		 */
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// A QQ error shows the SDK's message and closes the dialog.
			Toast.makeText(ThirdPartyBindingLoginActivity.this, e.errorMessage,
					Toast.LENGTH_SHORT).show();
			if (mypDialog != null)
				mypDialog.dismiss();
		}

		@Override
		public void onCancel() {
			Toast.makeText(ThirdPartyBindingLoginActivity.this, "取消操作",
					Toast.LENGTH_SHORT).show();
			if (mypDialog != null)
				mypDialog.dismiss();
		}
	}
}

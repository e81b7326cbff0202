/*
 * Drives a login screen that accepts either a typed account and password or an authorization from
 * QQ, WeChat, Weibo or a ShareSDK platform. The password path hands the typed values to the
 * inherited userlogin after a network check and a length check. Each third-party route first
 * collects the user's nickname, platform id and avatar: QQ through a background AsyncTask, WeChat
 * and Weibo through HTTP calls on the shared client, and ShareSDK through UIHandler messages.
 * Every one of these routes then reaches openBindingCell, which asks the app server whether that
 * id is bound and either continues with thirdPartyLogin or opens the phone-binding screen. The
 * WeChat code arrives either through onResp or as an EventBus event, so the activity must stay
 * registered on EventBus between onCreate and onDestroy.
 */
package com.seldafen.mobileapp.login;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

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
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback receives the ShareSDK results that the PlatformActionListener methods replay
 * through UIHandler, and IWXAPIEventHandler receives the WeChat SDK responses dispatched by
 * handleIntent.
 */
public class LoginMainActivity extends SurveyFinalActivity implements
Handler.Callback, PlatformActionListener, IWXAPIEventHandler {

	@ViewInject(id = R.id.loginName)
	EditText loginName;
	@ViewInject(id = R.id.password)
	EditText password;
	@ViewInject(id = R.id.login_button)
	Button login_button;
	/**
	 * The click attribute names the handler method by string, so openCloseText must keep this
	 * exact name and its single View parameter.
	 */
	@ViewInject(click="openCloseText",id = R.id.close_img)
	ImageView close_img;
	/**
	 * Bound by name to openForgetPassword, which must keep that name and a View parameter.
	 */
	@ViewInject(click="openForgetPassword",id = R.id.forget_password_txt)
	TextView forget_password_txt;//忘记密码
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;// 头部标题
	@ViewInject(id = R.id.head_string_txt)
	TextView head_string_txt;// 头部注册标题
	/**
	 * Bound by name to openShwo, which toggles how the password field is displayed.
	 */
	@ViewInject(click="openShwo",id = R.id.show_txt)
	TextView show_txt;// 显示密码
	@ViewInject(id = R.id.iv_guide_picture)
	ImageView ivGuidePicture;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so the live login screen can be reached
	 * statically; it is null before the first onCreate and after the matching destroy.
	 */
	public static LoginMainActivity instance;
	private int heightPixels;
	
	/**
	 * Holds whether the password is currently shown as plain text; openShwo flips it together with
	 * the field's transformation and the toggle label.
	 */
	private boolean pawIsShow=false;
	////////////////////////////////////////////////// qq ///////////////////////////////////////////////////////////////////////
	public static QQAuth mQQAuth;
	private Tencent mTencent;
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends," +
			"upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info," +
			"get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	//////////////////////////////////////////////////微信 //////////////////////////////////////////////////////////////////////
	private IWXAPI wapi;
	////////////////////////////////////////////////// 微博 新浪////////////////////////////////////////////////////////////////////////
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private IWeiboShareAPI sinaAPI;//新浪微博api
	//////////////////////////////////////////////GPS 定位////////////////////////////////////////////////////////////////////////////
	private LocationManager locationManager;
	//用来存储照片: sdcard
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private File mCurrentPhotoFile;//照相机的File对象
	private final static int PHOTO_PICKED_WITH_DATA = 3021;// 拍照获取picker之后
	private final static int CAMERA_WITH_DATA = 3023;// 拍照获取相机
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login);
		instance=this;
		
		head_string_txt.setVisibility(View.VISIBLE);
		head_string_txt.setText(R.string.vip_creates6);
		head_title_txt.setText(R.string.login_info);
		head_title_txt.setTextColor(getResources().getColor(R.color.mainC));
		// This registration is what lets onEventMainThread receive the WeChat login event; it is
		// paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		//分享 sdk
        ShareSDK.initSDK(this);
        
        /////////////////////////////qq登陆 分享 //////////////////////////////////////
        mTencent = Tencent.createInstance(ContentUtil.QQAppId, this.getApplicationContext());
        mQQAuth = QQAuth.createInstance(ContentUtil.QQAppId, getApplicationContext());
        ////////////////////////微信登录 /////////////////////////////////////////////////////////
        wapi = WXAPIFactory.createWXAPI(this, ContentUtil.Wappid, true);
        // Registering the app id lets sendReq reach the WeChat client, and handleIntent passes the
        // launching intent so that a WeChat response delivered to this activity is dispatched to
        // onReq or onResp.
        wapi.registerApp(ContentUtil.Wappid);
        wapi.handleIntent(this.getIntent(), this);
        /////////////////////////新浪微博登陆 ///////////////////////////////////////////////
        mAuthInfo = new AuthInfo(this, ContentUtil.weiboappkey,ContentUtil.REDIRECT_URL , ContentUtil.SCOPE);
        // onActivityResult forwards SSO results to this handler, so it must exist before
        // openWeibologin is used.
        mSsoHandler= new SsoHandler(this, mAuthInfo);
        sinaAPI= WeiboShareSDK.createWeiboAPI(context, ContentUtil.weiboappkey);
        // 屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        heightPixels=dm.heightPixels;
		
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);// 反注册eventbus
		// Only clears the static reference while it still points here, so a newer login screen
		// created before this one is destroyed keeps its reference.
		if(instance==this){
			instance=null;
		}
	}

	public void initView() {
		try {
			
			login_button.setOnClickListener(new View.OnClickListener() {// 登录按钮
						@Override
						public void onClick(View v) {
							// When no network is available the click does nothing and shows no
							// message.
							boolean b = isNetworkVailable(LoginMainActivity.this);
							if (b) {
								// The closeMain event is posted on every online click before the
								// input is checked, so it goes out even when the fields are too
								// short for a login.
								Event.HometClassBtnClickEvent event = new Event.HometClassBtnClickEvent();
								event.setTag("closeMain");
								EventBus.getDefault().post(event);
								EditText loginname = (EditText) findViewById(R.id.loginName);// 用户名
								EditText pasw = (EditText) findViewById(R.id.password);// 密码
								String lname = loginname.getText().toString();
								String paw = pasw.getText().toString();
								// Both values need at least two characters; for example an account
								// of "a" is ignored silently, while "ab" with "12" shows the
								// progress dialog and calls userlogin.
								if (lname.length() > 1 && paw.length() > 1) {
									showProgressDialog();
									userlogin(lname, paw);
								}
							}
						}
					});
			
			head_string_txt.setOnClickListener(new View.OnClickListener() {// 注册
						@Override
						public void onClick(View v) {
							openZhuCheView();
						}
					});
			// Only the account field is watched; its length alone decides the login button style
			// and whether the clear icon shows.
			loginName.addTextChangedListener(new EditChangedListener());////////加载输入框监听
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void openZhuCheView() {
		Intent intent = new Intent();
		intent.setClass(LoginMainActivity.this, RegisterAction.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 微博登陆
	 * @param v
	 */
	public void openWeibologin(View v){
		try{
			boolean isInstalledWeibo = sinaAPI.isWeiboAppInstalled();  
			boolean isSupport=sinaAPI.isWeiboAppSupportAPI();
			// Authorization starts only when the client is installed and supports the API; the
			// branch order reports a missing client before an unsupported version.
			if(isInstalledWeibo&&isSupport){////// 微博客户端已经安装
				showProgressDialog();
				// The result comes back through onActivityResult, which hands it to
				// authorizeCallBack and from there to AuthListener.
				mSsoHandler.authorize(new AuthListener());////人家登陆 微博sdk 封装好了
			}else if(!isInstalledWeibo){
				makeText("您还没有安装微博客户端，请先安装哦~");
			}else if(!isSupport){
				makeText("您目前的微博版本不支持哦~");
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
	}
	
	/**
	 * 
	 * 微信登陆 
	 * @param v
	 */
	public void openWeixinlogin(View v){
		try{
			boolean isInstallted=wapi.isWXAppInstalled();
			boolean isSupport=wapi.isWXAppSupportAPI();
			// Same install and support checks as for Weibo; the request carries only the scope and
			// a fixed state string.
			if(isInstallted&&isSupport){////// 微信客户端已经安装
				showProgressDialog();
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo";
				// The authorization code comes back either in onResp or as an Event.OtherLogin
				// event, and both paths pass it to loadAccessTokenData.
				wapi.sendReq(req);
			}else if(!isInstallted){
				makeText("您还没有安装微信客户端，请先安装哦~");
			}else if(!isSupport){
				makeText("您目前的微信版本不支持哦~");
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * QQ登陆
	 * @param v
	 */
	public void openQQlogin(View v){
		try{
			// The progress dialog and the closeMain event come before the session check, so both
			// branches get them.
			showProgressDialog();
			Event.HometClassBtnClickEvent event = new Event.HometClassBtnClickEvent();
			event.setTag("closeMain");
			EventBus.getDefault().post(event);
			// Without a valid session it logs in and fetches the profile from doComplete; with one
			// it logs out and calls updateUserInfo directly, which fetches only while mQQAuth
			// reports a valid session.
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
				updateUserInfo();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	///////////// 分享 sdk 回调 ///////////////////////////
	@Override
	public void onCancel(Platform plat, int action) {
		// Each ShareSDK callback becomes a Message whose arg1 carries the outcome (1 completed, 2
		// error, 3 canceled) and whose arg2 carries the action, replayed through UIHandler into
		// handleMessage.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
		// The platform is stored under "token" so that loginEmpower(Map) can read its token, icon
		// and name; the second message uses what = 1 to route that map to the binding flow, while
		// the first, with what left at 0, goes to the default branch.
		res.put("token", plat);
		Message msg2 = new Message();
		msg2.what = 1;
		msg2.obj =res;
		UIHandler.sendMessage(msg2, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what = 1 carries the ShareSDK result map and starts the binding flow; any other value is
		// a status message, and its text is built from arg1 and the platform.
		switch(msg.what) {

		case 1: {
			///开始绑定手机号 第三方登陆
			Map<String, Object> map=(HashMap<String, Object>)msg.obj;
			 loginEmpower(map);
		}
		break;
		default: {
		Platform plat = (Platform) msg.obj;
		String text ="";
		switch (msg.arg1) {
		case 1: {//成功
		
			text= new StringBuilder(String.valueOf(plat.getName())).append(" completed at ").append(plat.getDb().getToken()).toString();
				
		}break;
		case 2: {//错误
		
			text= new StringBuilder(String.valueOf(plat.getName())).append(" caught error at ").append(text).toString();
			
		}break;
		case 3: {//取消

			text=new StringBuilder(String.valueOf(plat.getName())).append(" canceled at ").append(text).toString();
				
		}break;
		}
		}
		break;
		}
		return false;
	}
	

	// QQ 更新用户信息
	private void updateUserInfo() {
		// The session is checked on mQQAuth, but the token, open id and app id are read from the
		// separate mTencent instance; the profile request needs all three.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			QQToken qqToken = mTencent.getQQToken();
			String token=qqToken.getAccessToken();
			String openid=qqToken.getOpenId();
			String appid=qqToken.getAppId();
             getUserInfo(token, appid, openid);
		
		}
	}
	//////////////////////异步 获取用户信息 ///////////////////////////////////////
	public class LoadMoreTask extends AsyncTask<String, Integer, JSONObject> {
        private Context mContext ;
        public LoadMoreTask(Context context){
                 mContext=context;
        }
        @Override
        protected void onPreExecute() {
                 super.onPreExecute();
          }
         @Override
         protected JSONObject doInBackground(String... params) {
                 JSONObject job=null;
                  try {
                         // IOException is caught here, so the task always completes, and it yields
                         // null on failure.
                         job=parseNewsJSON(params[0]);
                   } catch (IOException e) {
                         e.printStackTrace();
                   }
                         return job;

         }


         public JSONObject parseNewsJSON(String url) throws IOException {
           JSONObject job=null;
           // Without a connection no request is made and null is returned; any download or parse
           // error also ends as null, which onPostExecute treats as nothing to do.
           if (Helper.checkConnection(mContext))
           {
                   try
                    {
           //调用从Helper返回的JSON数据
            	    String json=Helper.getStringFromUrlHttps(url);
                   job = new JSONObject(json);
                       }catch (Exception e)
                         {
                             Log.e("IOException is : ",e.toString());
                             job=null;
                             e.printStackTrace();
                         }
           }
           return job;
       }
     @Override
     protected void onPostExecute(JSONObject job) {
    	 if(job!=null){
    		 try {
    			  // getString throws JSONException when a key is missing, and that skips the
    			  // binding step; figureurl_qq_2 is taken as the avatar.
    			  String  userimg=job.getString("figureurl_qq_2");
    			  String  nickname=job.getString("nickname");
   			    
    			  // The uid used for binding is the open id from mQQAuth's token, not a value from
    			  // the profile response.
    			  QQToken qqtoken=mQQAuth.getQQToken();
    			  String token=qqtoken.getAccessToken();
    			  String openid=qqtoken.getOpenId();
    			  openBindingCell(nickname, openid, "QQ", userimg);
  			 } catch (JSONException e) {
  				e.printStackTrace();
  			}
    	 }
        super.onPostExecute(job);
     }
                 
    }
	
   /**
    * Builds the get_user_info URL from the configured QQ API address and the query string made
    * from the three parameters, then starts a new task, since an AsyncTask instance can execute
    * only once.
    */
   private void getUserInfo(String token,String appid,String openid){
	    Map<String, String> params =new HashMap<String, String>();
		params.put("access_token", token);//固定参数
		params.put("oauth_consumer_key", appid);
		params.put("openid", openid);
		String pstr=MyApp.addParam2(params);
		String url=myapp.getQQApiAddress()+"/user/get_user_info?"+pstr;
		LoginMainActivity.LoadMoreTask task = new LoginMainActivity.LoadMoreTask(LoginMainActivity.this);
		task.execute(url);
	}
	// 登录授权绑定手机号 绑定手机号登陆
	   public void loginEmpower(Map<String, Object> map){
		   try{
			    String uid=(String) map.get("idstr");
			    String name=(String) map.get("name");//user name
			    Platform pl=(Platform) map.get("token");
			    String token=pl.getDb().getToken();
			    String img=pl.getDb().getUserIcon();
			    String logintype=pl.getName();///登陆类型
			    openBindingCell(name,uid,logintype,img);
		   }catch(Exception ex){
			   ex.printStackTrace();
		   }
	   }
	   // 授权登陆绑定手机号 绑定手机号登陆
	   public void loginEmpower(final String uName,final String openId,final String loginType,final String phonnumber,final String userimg){
		   try{
				String url="http://"+myapp.getIpaddress()+"/customize/control/loginEmpower";//授权登陆地址
				RequestParams params=new RequestParams();
				params.add("uName",uName);//用户名字
				params.add("openId",openId);//第三方openid
				params.add("loginType", loginType);//登陆类型
				params.add("bid",myapp.getBusinessid());//商家id
				params.add("storeid",myapp.getAppstoreid());//商店id
				params.add("email","test@email.com");//邮箱
				params.add("phonnumber",phonnumber);//手机号
				params.add("isService","0");//是否服务器
				client.post(url,params,new TextHttpResponseHandler(){
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						if(mypDialog!=null){
							mypDialog.dismiss();
						}
						makeText(getString(R.string.login_lable_7));
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try{
							JSONObject jobj=new JSONObject(arg2);
							if(jobj!=null){
								// The local account name is the login type and the open id joined
								// by an underscore, for example "QQ_123" for type QQ and open id
								// 123; it appears in the success toast and is saved under "user".
								String lname=loginType+"_"+openId;
								String paw="123456";
								String tag=(String) jobj.get("tag");	
								if(tag.equals("Success")){
									String storeid = jobj.getString("storeid");// 商店id
									// An empty storeid leaves the store id already held by myapp
									// in place.
									if(!storeid.equals("")){
										myapp.setAppstoreid(storeid);//固定 storeid
									}
									String upmenustate=jobj.getString("upmenustate");	//是否显示总赋积分菜单
									myapp.setUpMenuState(upmenustate);		
									saveSharedPerferences("upmenustate", upmenustate);
									String sessionid=jobj.getString("sessionid");
									myapp.setSessionId(sessionid);
									String profileid=jobj.getString("profileid");
									myapp.setPfprofileId(profileid);
									String email=jobj.getString("email");
									saveSharedPerferences("email", email);
									saveSharedPerferences("sessionid", sessionid);
									saveSharedPerferences("sessionidnfc",sessionid);//nfc 数据 session 保存
									myapp.setUserNameId(profileid);// 用户证书
								       // The server avatar is taken only when the reply has that
								       // key; the check further down falls back to the avatar
								       // passed in.
								       if(jobj.has("userimg")){// 判断 平台用户是否有自己的头像没有就用当前登陆用传人的头像
										   String userimg= jobj.getString("userimg");
										   myapp.setUserimg(userimg);
										}
									// These getString calls throw JSONException on a missing key,
									// which is only logged, so the remaining fields and the
									// navigation are skipped.
									String username=jobj.getString("username");
									String sex=jobj.getString("sex");
									String area=jobj.getString("area");
									String signature=jobj.getString("signature");
									String thembgurl=jobj.getString("thembgurl");
									String companyid=jobj.getString("companyid");
									String gradeid=jobj.getString("gradeid");//信誉值
									String roletype=jobj.getString("roletype");//会员等级
									
									String adescription=jobj.getString("adescription");//个性签名
									String pfbgimg=jobj.getString("pfbgimg");//背景图
									String gender=jobj.getString("gender");// 性别 
									String phoneNum=jobj.getString("phoneNum");// 手机号 
									String address=jobj.getString("address");// 地址
									String lable=jobj.getString("lable");// 标签
									String lablejson=jobj.getString("lablejson");// 标签
									 // accesstoken and memberid are optional and stay unchanged in
									 // myapp when they are absent.
									 if(jobj.has("accesstoken")){//会员token key
							        		String accesstoken=jobj.getString("accesstoken");
							        		myapp.setAccesstoken(accesstoken);
							        	}
									 if(jobj.has("memberid")){
							        		String memberid=jobj.getString("memberid");
							        		myapp.setMemberid(memberid);
							        	}
									myapp.setMyaccount(lname);//帐号
									myapp.setUserName(username);//名称
									MyApp.setNickname(username);
									// optInt gives 0 when point is missing or not numeric, so this
									// field never stops the login.
									myapp.setMyPoint(jobj.optInt("point"));
									myapp.setMysex(sex);//性别
									myapp.setMyarea(area);//地区
									myapp.setMySignature(signature);//签名
									myapp.setCompanyid(companyid);//商家id
									myapp.setGradeid(gradeid);//信誉值
									// optString returns an empty string for a missing key, so when
									// the server sends no avatar or an empty one, this method's
									// userimg parameter is stored instead; the block-scoped
									// userimg above is not visible here.
									if(jobj.optString("userimg").equals("")){
										myapp.setUserimg(userimg);//头像路径
									}
									myapp.setRoletype(roletype);//等级
									myapp.setUserbgimg(pfbgimg);// 背景图片
									myapp.setAdescription(adescription);
									myapp.setGender(gender);
									myapp.setPhoneNum(phoneNum);//手机号
									myapp.setAddress(address);
									myapp.setLable(lable);
									myapp.setLablejson(lablejson);
									saveSharedPerferences("user", lname);
									saveSharedPerferences("pwa", paw);
									 
								    saveSharedPerferences("username",username);
								    saveSharedPerferences("sex",sex);
								    saveSharedPerferences("area",area);
								    saveSharedPerferences("signature",signature);
								    saveSharedPerferences("thembgurl",thembgurl);
								    saveSharedPerferences("companyid",companyid);
								    // A non-empty companyid marks the user as a server account;
								    // companyid "" gives false.
								    if(companyid!=null&&!companyid.equals("")){
										myapp.setIsServer(true);//服务器啦
									}else{
										myapp.setIsServer(false);//不是服务器啦
									}
									makeText(getString(R.string.login_lable_3)+ " "+lname +" "+getString(R.string.login_lable_4));

									// The main tabs open only after every field above has been
									// read and stored.
									showMainTabView();
								}else{
									makeText(getString(R.string.login_lable_6));
								}
							}else{
								makeText(getString(R.string.login_lable_7));
							}
							
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					
				});
		   }catch(Exception ex){
			   ex.printStackTrace();
		   }
		   

	   }
	// IWXAPIEventHandler
	@Override
	public void onReq(BaseReq arg0) {
		Bundle bundle = new Bundle();
	}
    ///weixin 回调
	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
		switch (resp.errCode) {
		// Only a successful authorization continues: the response is written into a Bundle and
		// rebuilt as SendAuth.Resp to read the code. Cancel and denial leave the screen as it is.
		case BaseResp.ErrCode.ERR_OK:// 授权成功

			resp.toBundle(bundle);
			SendAuth.Resp sp = new SendAuth.Resp(bundle);
			String code = sp.code;
			loadAccessTokenData(code);//微信 token
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消授权
			
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 授权失败
			break;
		}
	}
	
	
	/**
	 * 获取token信息
	 * @param code
	 */
	private void loadAccessTokenData(String code){
		try{
			// Exchanges the authorization code for an access token and open id, then chains to
			// loadWeiXinInfoData; a reply missing access_token, openid, scope or refresh_token
			// throws in getString and only closes the dialog.
			String url="https://api.weixin.qq.com/sns/oauth2/access_token";
			 RequestParams params=new RequestParams();
			 params.put("appid",ContentUtil.Wappid);
			 params.put("secret", ContentUtil.wxAppSecret);
			 params.put("code",code);
			 params.put("grant_type","authorization_code");
			 client.get(url, params, new TextHttpResponseHandler(){
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if(mypDialog!=null){
						mypDialog.dismiss();
					}
					makeText(getString(R.string.login_lable_7));
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try{
						JSONObject job=new JSONObject(arg2);
						if(job!=null){
							String access_token=job.getString("access_token");
							String openid=job.getString("openid");
							String scope=job.getString("scope");
							String refresh_token=job.getString("refresh_token");
						   loadWeiXinInfoData(openid, access_token);
						}
						
					}catch(JSONException e){
						e.printStackTrace();
						mypDialog.dismiss();
					}
				}
				 
			 });
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
/**
 * 获取用户数据
 * @param openid
 * @param access_token
 */
	private void loadWeiXinInfoData(final String openid,String access_token){
		try{
			 // Requests the WeChat profile in Chinese; every getString field, including sex, city,
			 // province and country, must be present, or the step ends in the JSONException
			 // handler.
			 String url="https://api.weixin.qq.com/sns/userinfo";
			 RequestParams params=new RequestParams();
			 params.put("openid",openid);
			 params.put("access_token", access_token);
			 params.put("lang","zh_CN");
			 client.get(url, params, new TextHttpResponseHandler(){
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if(mypDialog!=null){
						mypDialog.dismiss();
					}
					makeText(getString(R.string.login_lable_7));
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try{
						JSONObject job=new JSONObject(arg2);
						if(job!=null){
							String nickname=job.getString("nickname");//昵称
							// This openid, taken from the response, shadows the parameter, and it
							// is the value passed to openBindingCell with type "WeChat".
							String openid=job.getString("openid");
							String sex=job.getString("sex");//1 是男 2 是女
							String city=job.getString("city");
							String province=job.getString("province");
							String country=job.getString("country");
							String headimgurl=job.getString("headimgurl");//头像
						  
						    openBindingCell(nickname, openid, "WeChat", headimgurl);
						}
					}catch(JSONException e){
						e.printStackTrace();
						mypDialog.dismiss();
					}
				}
				 
			 });
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	 ///微信授权回调
	public void onEventMainThread(Event.OtherLogin event) {
		// Second path for the WeChat code, used when the authorization result arrives as an
		// EventBus event rather than through onResp; other tags are ignored, and by EventBus
		// convention the method runs on the main thread.
		if (event.getTag().equals("WechatLogin")) {
			loadAccessTokenData(event.getCode());
		}
	}
	
	  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
 
        // Weibo SSO reports back through this activity's result, and forwarding it here is what
        // triggers AuthListener.
        if (mSsoHandler != null) {/////微博授权回调
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The token is parsed from the SSO result bundle; an invalid one shows the failure
			// toast, with the returned code appended when there is one.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);//从 Bundle 解析 token 对象
			if (mAccessToken.isSessionValid()) {

				System.out.println("weibosso==  uid=="+ mAccessToken.getUid());
				long expiresin=mAccessToken.getExpiresTime();
				 // The code treats the expiry value as seconds, divides it by 60 and subtracts 10
				 // minutes, so the saved expiry is ten minutes early; for example 7230 gives 120 -
				 // 10 = 110 minutes passed to timeAdding.
				 int min = (int)( expiresin/60);
				min=min-10;//提前10 分钟
				String expiresDate=myapp.timeAdding(min);//  过期时间
				saveSharedPerferences("weiboaccessToken", mAccessToken.getToken());
				saveSharedPerferences("expiresDate", expiresDate);//过期时间
				///获取用户 信息，
				loadSinaWeiBoAccessTokenData(mAccessToken);
					Toast.makeText(LoginMainActivity.this, "授权成功",
							Toast.LENGTH_SHORT).show();
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
					Toast.makeText(LoginMainActivity.this, message,
							Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			// Cancellation closes the progress dialog that openWeibologin showed.
			if(mypDialog!=null){
    			mypDialog.dismiss();
    		}
				Toast.makeText(LoginMainActivity.this, "取消授权",
						Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
				Toast.makeText(LoginMainActivity.this,
						"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
						.show();
		}
	}
	
	

	/**
	 * 加载新浪微博登录用户信息
	 * @param token 访问资源的 AccessToken
	 */
	private void loadSinaWeiBoAccessTokenData(Oauth2AccessToken token){
		try{
			 // Reads the Weibo profile for the token's uid; screen_name, id and profile_image_url
			 // become the nickname, open id and avatar for openBindingCell with type "Weibo", and
			 // getString turns a numeric id into its string form.
			 String url="https://api.weibo.com/2/users/show.json";
			 RequestParams params=new RequestParams();
			 params.put("access_token",token.getToken());
			 params.put("uid", token.getUid());
			 client.get(url, params, new TextHttpResponseHandler(){
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if(mypDialog!=null){
						mypDialog.dismiss();
					}
					makeText(getString(R.string.login_lable_7));
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try{
						System.out.println("weibosso=="+arg2);
						JSONObject job=new JSONObject(arg2);
						if(job!=null){
							String nickname=job.getString("screen_name");//昵称
							String openid=job.getString("id");//openid
							String userimg=job.getString("profile_image_url");//头像
							 openBindingCell(nickname, openid, "Weibo", userimg);
						}
					}catch(JSONException e){
						e.printStackTrace();
						mypDialog.dismiss();
					}
				}
				 
			 });
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	
	// QQ 监听回掉
	public class BaseUIListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
				Toast.makeText(LoginMainActivity.this, e.errorMessage,
						Toast.LENGTH_SHORT).show();
			if(mypDialog!=null){
				mypDialog.dismiss();
			}
		}

		@Override
		public void onCancel() {
				Toast.makeText(LoginMainActivity.this, "取消操作",
						Toast.LENGTH_SHORT).show();
			if(mypDialog!=null){
				mypDialog.dismiss();
			}
		}
	}

	public void openShwo(View v){
		// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod shows it
		// plainly; the label names the action the next tap will take.
		if(pawIsShow){
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			show_txt.setText("显示");
			pawIsShow=false;
		}else{
			password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			show_txt.setText("隐藏");
			pawIsShow=true;
		}
	}
	
	class EditChangedListener implements TextWatcher {  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        }  
        

		@Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
			// A length over one, the same threshold the login click uses, switches the button to
			// its active background and shows the clear icon; a single character keeps the
			// disabled look.
			if(s.length()>1){
				login_button.setBackgroundResource(R.drawable.im_message_item_btn_bk);
				close_img.setVisibility(View.VISIBLE);
			}else{
				login_button.setBackgroundResource(R.drawable.im_message_item_btn_disabled_bk);
				close_img.setVisibility(View.GONE);
			}
            } 
        @Override  
        public void afterTextChanged(Editable s) {  
        }  
          
    }  
	
	public void openCloseText(View v){
		// Clearing the text also fires onTextChanged with length 0, which hides the clear icon and
		// restores the disabled button style.
		loginName.setText("");
	}
	
  /**
   * 绑定手机号 第三方登陆
   * @param name
   * @param uid
   * @param logintype
   * @param userimg
   */
  public void openBindingCell(final String name,final String uid, final String logintype,final String userimg){
	  try{
				 // Asks the app server, with apiCode thirdParty, whether this platform id is
				 // bound. RECORD "00" continues with thirdPartyLogin; any other code opens the
				 // phone-binding screen with the same four values.
				 String url="http://"+myapp.getIpaddress()+"/customize/control/UserServices";
				 RequestParams params=new RequestParams();
				 params.put("apiCode","thirdParty");
				 params.put("source", logintype);
				 params.put("openId",uid);
				 params.put("nickname",name);
				 params.put("imgUrl", userimg);
				 client.post(url, params, new TextHttpResponseHandler() {
                    @Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						if(mypDialog!=null){
							mypDialog.dismiss();
						}
						makeText(getString(R.string.login_lable_7));
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try{
							JSONObject job=new JSONObject(arg2);
							if(job!=null){
								String tag=job.getString("RECORD");
								if(tag.equals("00")){
									thirdPartyLogin(uid,logintype);////绑定成功 再次 去登陆 平台服务器
								}else{//没有绑定
									openBindingCellRese(name, uid, logintype, userimg);
								}
							}
							// The dialog is closed after either branch has been started.
							if(mypDialog!=null){
								  mypDialog.dismiss();
				    			}
							
						}catch(JSONException e){
							e.printStackTrace();
							mypDialog.dismiss();
						}
					}
					 
				 });	
		}catch(Exception ex){
			ex.printStackTrace();
		}
  }	
  /**
   * 绑定手机号
   * @param name
   * @param uid
   * @param logintype
   * @param userimg
   */
 public void openBindingCellRese(final String name,final String uid,final String logintype,final String userimg){
	 // Closes the dialog before leaving, and passes name, uid, logintype and userimg as extras
	 // under those same keys.
	 if(mypDialog!=null){
		  mypDialog.dismiss();
			}
	 Intent intent = new Intent();
	 intent.setClass(LoginMainActivity.this, BindingCellPhoneActivity.class);
	   intent.putExtra("name", name);
	   intent.putExtra("uid", uid);
	   intent.putExtra("logintype",logintype);
	   intent.putExtra("userimg", userimg);
		startActivity(intent);
 }
 
 public void openForgetPassword(View v){
	 Intent intent = new Intent();
	 intent.setClass(LoginMainActivity.this, RetrievePasswordActivity.class);
		startActivity(intent);
 }

}

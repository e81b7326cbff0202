/*
 * Links a third-party identity, passed in as intent extras, to an existing account. submitLogin
 * checks the network and input, then loginVerification signs in with the entered name and
 * password. On success it calls thirdPartyBinding, which posts the third-party profile with the
 * login name as the phone number and, when that is accepted, calls thirdPartyLogin. Pressing back
 * instead passes the same profile to LoginMainActivity.instance.loginEmpower and closes the
 * screen. A text watcher on the name field restyles the login button and shows or hides the clear
 * icon.
 */
package com.seldafen.mobileapp.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyBindingActivity extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id = R.id.loginName)
	EditText loginName;
	@ViewInject(id = R.id.password)
	EditText password;
	@ViewInject(click = "submitLogin", id = R.id.login_button)
	Button login_button;
	@ViewInject(click = "openShwo", id = R.id.show_txt)
	TextView show_txt;

	@ViewInject(click = "openForgetPassword", id = R.id.forget_password_txt)
	TextView forget_password_txt;

	@ViewInject(click = "openCloseText", id = R.id.close_img)
	ImageView close_img;

	/**
	 * Toggled by openShwo; false means the password field masks its text.
	 */
	private boolean pawIsShow = false;
	/**
	 * These four values come from the launching intent and are reused by thirdPartyBinding and by
	 * the back-key handler.
	 */
	private String name;
	private String uid;
	private String logintype;
	private String userimg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_party_binding_view);
		head_title_txt.setText("绑定已有账号");
		head_title_txt.setTextColor(Color.parseColor("#e4407c"));
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		uid = intent.getStringExtra("uid");
		logintype = intent.getStringExtra("logintype");
		userimg = intent.getStringExtra("userimg");
		
		
		initView();

	}

	/**
	 * 开始登陆信息数据输入验证控制
	 */
	public void initView() {
		try {

			loginName.addTextChangedListener(new EditChangedListener());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 提交登陆信息
	 * 
	 * @param v
	 */
	public void submitLogin(View v) {
		try {


			// When no network is available the click does nothing at all, with no message.
			boolean networkAvailable = isNetworkVailable(this);
			if (networkAvailable) {
			
				// The closeMain event is posted before the input is checked, so it fires even when
				// no login request follows.
				Event.HometClassBtnClickEvent event=new Event.HometClassBtnClickEvent();
		    	event.setTag("closeMain");
				EventBus.getDefault().post(event);
			

				// Looks up the same view ids that the injected loginName and password fields use.
				EditText loginname = (EditText) findViewById(R.id.loginName);
				EditText pasw = (EditText) findViewById(R.id.password);

				String lname = loginname.getText().toString();
				String paw = pasw.getText().toString();
				// Both entries need at least 2 characters; shorter input is ignored silently, and
				// the progress dialog is shown only when a request goes out.
				if (lname.length() > 1 && paw.length() > 1) {
					showProgressDialog();
			// 登陆验证
					loginVerification(lname, paw);
				}
			
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 登陆验证控制
	 * 
	 * @param lname
	 * @param paw
	 */
	public void loginVerification(final String lname, final String paw) {
		try {

			String requestUrl = "http://" + myapp.getIpaddress2()
					+ "/api/users/login";
			RequestParams params = new RequestParams();
			params.put("UserName", lname);
			params.put("Password", paw);
			params.put("bid", myapp.getBusinessid());
			params.put("language", myapp.getLanguage());
			client.post(requestUrl, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable throwable) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText(getString(R.string.login_lable_7));

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					try {
						JSONObject jobj = new JSONObject(responseBody);
						if (jobj != null) {
					
							// A tag of "Success" starts the binding, using the login name as the
							// phone number and uid as the open id; any other tag shows the
							// login-failure text.
							if (((String) jobj.get("tag")).equals("Success")) {
								thirdPartyBinding(lname, uid); //绑定第三方
						
							} else {
								makeText(getString(R.string.login_lable_6));
							}
						} else {
							makeText(getString(R.string.login_lable_7));
						}
						// Dismissed here, right after the binding request is started; the binding
						// callback also dismisses it on its success path.
						if (mypDialog != null)
							mypDialog.dismiss();

					

					} catch (JSONException e) {
						e.printStackTrace();
						if (mypDialog != null)
							mypDialog.dismiss();
						makeText(getString(R.string.login_lable_7));
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 第三方登绑定新手机号
	 * 
	 * @param phonenumber 手机号
	 * @param openid 第三方id
	 */
	public void thirdPartyBinding(final String phonenumber,final String openid){
		
		try {
			
			String requestUrl = "http://" + myapp.getIpaddress()
					+ "/customize/control/UserServices";
			
			RequestParams params=new RequestParams();
			params.put("apiCode", "bindCellPhone");
			params.put("phoneNumber", phonenumber);
			params.put("openId", openid);
			params.put("imgUrl", userimg);
			params.put("nickname", name);
			params.put("source", logintype);
			params.put("businessId", myapp.getBusinessid());
			
			params.add("from", "phone");
			
			client.post(requestUrl, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable throwable) {
					makeText("绑定失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					try {
						JSONObject jobj = new JSONObject(responseBody);
						if (jobj != null) {
					
							// RECORD "00" is treated as a completed binding and is followed by a
							// third-party login with uid and logintype.
							if (((String) jobj.get("RECORD")).equals("00")) {
								makeText("绑定成功");
								thirdPartyLogin(uid,logintype);
							} else {
								makeText("绑定失败");
							}
						} else {
							makeText("绑定失败");
						}
						if (mypDialog != null)
							mypDialog.dismiss();

					

					} catch (JSONException e) {
						e.printStackTrace();
						makeText("绑定失败");
					}

				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示或隐藏密码
	 * 
	 * @param v
	 */
	public void openShwo(View v) {

		// Switching to HideReturnsTransformationMethod shows the password as plain text; the label
		// text changes with each state.
		if (pawIsShow) {
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			show_txt.setText("显示");
			pawIsShow = false;
		} else {
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			show_txt.setText("隐藏");
			pawIsShow = true;
		}

	}

	/**
	 * 清空手机号
	 * 
	 * @param v
	 */
	public void openCloseText(View v) {

		// Clearing the field fires EditChangedListener, which hides this icon again and gives the
		// button its disabled background.
		loginName.setText("");

	}

	/**
	 * 找回密码
	 * 
	 * @param v
	 */
	public void openForgetPassword(View v) {

		Intent intent = new Intent();
		intent.setClass(this, RetrievePasswordActivity.class);
		this.startActivity(intent);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a key repeat, returns the profile to the main login screen with
		// an empty fourth argument, closes this screen, and returns true so the default back
		// handling is skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			LoginMainActivity.instance.loginEmpower(name, uid, logintype, "", userimg);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	
	}

	/**
	 * Uses the same more-than-one-character threshold as submitLogin, so the button's look matches
	 * whether a login can be sent.
	 */
	class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.length() > 1) {
				login_button.setBackgroundResource(R.drawable.im_message_item_btn_bk);
				close_img.setVisibility(View.VISIBLE);
			} else {
				login_button
						.setBackgroundResource(R.drawable.im_message_item_btn_disabled_bk);
				close_img.setVisibility(View.GONE);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}

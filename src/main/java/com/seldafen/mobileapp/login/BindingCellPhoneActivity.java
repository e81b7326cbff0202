/*
 * Runs a two-stage phone binding screen for a user who arrives from a third-party login: the first
 * stage sends and checks an SMS code, and the second creates a password and registers the account.
 * onCreate reads the profile extras (name, uid, logintype, userimg) into fields, and register, the
 * back-key handler and the existing-account link all reuse them. Each server call posts form
 * parameters to the same UserServices URL, treats a JSON RECORD of "00" as success and shows MSG
 * otherwise. The verified number is stored only after checkVerifyCode succeeds, and register reads
 * it from there, so the password stage must follow a successful check.
 */
package com.seldafen.mobileapp.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

public class BindingCellPhoneActivity extends SurveyFinalActivity {
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.phone_edit)
	EditText phone_edit;
	@ViewInject(id = R.id.verification_edit)
	EditText verification_edit;
	@ViewInject(id = R.id.new_paw_edit)
	EditText new_paw_edit;
	@ViewInject(id = R.id.new_paw_two_edit)
	EditText new_paw_two_edit;
	@ViewInject(id = R.id.verification_txt, click = "openVerification")
	TextView verification_txt;
	@ViewInject(id = R.id.confirm_btn, click = "submitConfirm")
	Button confirm_btn;
	@ViewInject(id = R.id.result_content_text)
	TextView result_content_text;
	@ViewInject(id = R.id.result_text)
	TextView result_text;
	@ViewInject(id = R.id.tiaokuan_txt)
	TextView tiaokuan_txt;
	@ViewInject(id = R.id.qian_icon_img)
	TextView qian_icon_img;
	@ViewInject(id = R.id.verifi_cof_icon_img)
	ImageView verifi_cof_icon_img;
	@ViewInject(id = R.id.edit_layout)
	LinearLayout edit_layout;
	@ViewInject(id = R.id.result_layout)
	LinearLayout result_layout;
	@ViewInject(id = R.id.save_btn,click="savePassword")
	Button save_btn;
	@ViewInject(id = R.id.head_string_txt, click = "openBindingOrth")
	TextView head_string_txt;
	/**
	 * Resend countdown, created in initView and started only after the server accepts a send
	 * request.
	 */
	private TimeCount time;
	private String name;
	private String uid;
	private String logintype;
	private String userimg;
	/**
	 * Number confirmed by the server's code check, set in getVerificationCode's success branch and
	 * sent by register as both phoneNumber and lname.
	 */
	private String phonenumber;
	/**
	 * True while the phone and code fields are both non-empty, as last computed by the code
	 * field's watcher; submitConfirm requires it.
	 */
	private boolean isConfirm=false;
	/**
	 * True while both password fields are non-empty; the watchers added in initSuccessPaw set it,
	 * and savePassword checks it.
	 */
	private boolean isSave=false;

	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_cell_phone_view);
		head_string_txt.setVisibility(View.VISIBLE);
		head_string_txt.setText("绑定已有账号");
		head_string_txt.setTextColor(Color.parseColor("#4b4b4b"));
		head_string_txt.setTextSize(14);
		head_title_txt.setText("绑定手机");
		head_title_txt.setTextColor(Color.parseColor("#e4407c"));
		tiaokuan_txt.setText(Html.fromHtml("<font size='14px' color='#a5a5a5'>同意</font>"
				+ "<font size='14px' color='#f4427e'>示例商城使用条款</font>" + "<font size='14px' color='#a5a5a5'>和</font>"
				+ "<font size='14px' color='#f4427e'>隐私保护政策</font>"));
		// Any missing extra leaves its field null for the rest of the screen's life.
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		uid = intent.getStringExtra("uid");
		logintype = intent.getStringExtra("logintype");
		userimg = intent.getStringExtra("userimg");
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		try {
			// A 60000 ms total with a 1000 ms interval gives about sixty per-second label updates
			// before onFinish.
			time = new TimeCount(60000, 1000);
			verification_edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Both fields must hold text to enable confirmation; clearing either one
					// restores the empty background and clears isConfirm.
					if(s.toString().length()>0&&phone_edit.getText().toString().length()>0){
						confirm_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isConfirm=true;
					}else{
						confirm_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isConfirm=false;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 获取验证码
	public void openVerification(View V) {
		try {
			// This local shadows the phonenumber field, which stays unset until the code has been
			// checked.
			String phonenumber = phone_edit.getText().toString();
			if (phonenumber == null || phonenumber.equals("")) {
				makeText("请输入手机号码");
			} else if (!isMobileNO(phonenumber)) {
				makeText("手机号码不正确");
			} else {
				// The notice appears before the request is sent, so it shows even if the server
				// later rejects the send.
				makeText("验证码已经发送到您的手机，请查看");
				sendVerificationCode(phonenumber);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// 确定验证码
	public void submitConfirm(View V) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before validating so it does not cover the progress dialog or a
			// toast.
			imm.hideSoftInputFromWindow(verification_txt.getWindowToken(), 0);
			String phoneNumber = phone_edit.getText().toString();
			String verifyCode = verification_edit.getText().toString();
			// The check request goes out only for a number that matches isMobileNO; otherwise the
			// tap has no visible effect.
			if (isConfirm&&isMobileNO(phoneNumber)) {
				getVerificationCode(phoneNumber, verifyCode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void getVerificationCode(final String phoneNumber, String verifyCode) {

		try {
			showProgressDialog();
			String url = "http://" + myapp.getIpaddress() + "/customize/control/UserServices";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("verifyCode", verifyCode);
			params.add("apiCode", "checkVerifyCode");
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						if (job.getString("RECORD").equals("00")) {
							// Captures the final parameter so that the password stage registers
							// exactly the number that was verified.
							phonenumber = phoneNumber;
							initSuccessPaw();
							/** 短信验证通过  */
							
						} else {
							String msg = (String) job.get("MSG");
							makeText(msg);
						}
						// The progress dialog is dismissed on every outcome: success, server
						// rejection, JSON failure and network failure.
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						makeText("操作失败");
					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("您的网络出错啦！");
				}

			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public void initSuccessPaw() {
		try {
			if (mypDialog != null) {
				mypDialog.dismiss();
			}
			// Replaces the code form with the password form on the same screen and hides the
			// existing-account header link for this stage.
			head_title_txt.setText("创建密码");
			head_string_txt.setVisibility(View.GONE);
			edit_layout.setVisibility(View.GONE);
			result_layout.setVisibility(View.VISIBLE);
			new_paw_edit.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int editStart;
				private int editEnd;
				// Upper bound, enforced in afterTextChanged on the first password field only.
				private final int charMaxNum = 16;
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String newp2 = new_paw_two_edit.getText().toString();
					// The label from Util.checkPassword sets the badge colour: the weak and medium
					// labels each have their own colour, and any other result takes the last
					// branch.
					String str=Util.checkPassword(s.toString());
					if(str.equals("弱")){
						qian_icon_img.setText(str);
						qian_icon_img.setBackgroundColor(Color.parseColor("#CE0000"));
					}else if(str.equals("中")){
						qian_icon_img.setText(str);
						qian_icon_img.setBackgroundColor(Color.parseColor("#FF8000"));
					}else{
						qian_icon_img.setText(str);
						qian_icon_img.setBackgroundColor(Color.parseColor("#00BB00"));
					}
					qian_icon_img.setVisibility(View.VISIBLE);
					if(s.toString().length()>0&&newp2.length()>0){
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave=true;
					}else{
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave=false;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					 temp = s;
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// When the length check trips, the character just before the cursor is
					// deleted, the text is written back, and the cursor goes to the saved start
					// index.
					editStart = new_paw_edit.getSelectionStart();
					editEnd = new_paw_edit.getSelectionEnd();
					if (temp.length() > charMaxNum) 
						{
						makeText("最多输入16位字符");
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						new_paw_edit.setText(s);
						new_paw_edit.setSelection(tempSelection);
						}
					
					
				}
			});
			new_paw_two_edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){
					String newp = new_paw_edit.getText().toString();
					// Mirrors the first field's watcher so that isSave tracks both fields,
					// whichever one is edited.
					if(s.toString().length()>0&&newp.length()>0){
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave=true;
					}else{
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave=false;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void sendVerificationCode(String phoneNumber) {
		try {
			showProgressDialog();
			// The device ID from fetch_status is sent as deviceId, together with the business ID
			// and fixed rule and message-type values.
			String uuid = fetch_status();
			String url = "http://" + myapp.getIpaddress() + "/customize/control/UserServices";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("businessId", myapp.getBusinessid());
			params.add("ruleNo", "0001");
			params.add("messageType", "1");
			params.add("apiCode", "verifyCode");
			params.add("deviceId", uuid);
			params.add("tag", "bindPhoneNumber");
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						if (job.getString("RECORD").equals("00")) {
							// The countdown starts only on a success reply, so after a rejected
							// send the resend control stays clickable.
							time.start();
						} else {
							String msg = (String) job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						makeText("操作失败");
					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("您的网络出错啦！");
				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void savePassword(View V) {
		try {
			String newp = new_paw_edit.getText().toString();
			String newp2 = new_paw_two_edit.getText().toString();
			// Checks run in this order: new empty, confirm empty, mismatch, then length; for
			// example, "abc12" in both fields passes the first three and stops at the
			// six-character minimum.
			if (newp.length() == 0) {
				makeText("请输入新密码");
			} else if (newp2.length() == 0) {
				makeText("请输入确认密码");
			} else if (!newp.equals(newp2)) {
				makeText("确认密码与新密码不同");
			} else if (newp.length() < 6) {
				makeText("密码最小6位字符");
			} else {
				if(isSave){
					/**注册密码开始**/
					showProgressDialog();
					// Uses the phonenumber field set by the successful code check, not the text
					// currently in phone_edit.
					register(phonenumber,newp,uid,logintype);
					/**注册密码结束**/
				}
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void register(String phoneNumber,String pawstr,String openid,String type){
		try {
			String uuid=fetch_status();
			String url = "http://" + myapp.getIpaddress() + "/customize/control/UserServices";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("pawstr", pawstr);
			// The login name is the phone number itself; openId, source, nickname and imgUrl carry
			// the third-party profile from the launching intent.
			params.add("lname", phoneNumber);
			params.add("businessid", myapp.getBusinessid());
			params.add("apiCode", "register");
			params.add("tag", "register");
			params.add("from", "phone");
			params.add("isService", "1");
			params.add("ruleNo", "0001");
			params.add("messageType", "1");
			params.add("openId", openid);
			params.add("deviceId", uuid);
			params.add("source", type);
			params.add("nickname", name);
			params.add("imgUrl", userimg);
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						if (job.getString("RECORD").equals("00")) {
							// On success, login continues on LoginMainActivity's shared instance
							// through thirdPartyLogin with the same uid and logintype, and then
							// this screen finishes.
							LoginMainActivity.instance.showProgressDialog();
							thirdPartyLogin(uid,logintype);
							finish();
						} else {
							String msg = (String) job.get("MSG");
							makeText("注册失败原因："+msg);
						}

						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						makeText("操作失败");
					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("您的网络出错啦！");
				}

			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 已有账号开始
	public void openBindingOrth(View V) {
		// Passes the same profile extras to the existing-account screen, then finishes this one so
		// that back does not return here.
		Intent intent = new Intent();
		intent.setClass(BindingCellPhoneActivity.this, ThirdPartyBindingActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("uid", uid);
		intent.putExtra("logintype", logintype);
		intent.putExtra("userimg", userimg);
		startActivity(intent);
		finish();
	}

	// 已有账号结束

	// 获取手机唯一标识符
	@Override
	public String fetch_status() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	// 匹配手机号
	@Override
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly eleven digits that start with 13, 15, 17 or 18, and the 15 prefix
		// excludes a third digit of 4; for example, 13812345678 matches, but 15412345678 and
		// 1381234567 do not.
		String telRegex = "^((13[0-9])|(15[^4\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back-key event: it passes the profile to LoginMainActivity's
		// shared instance with an empty fourth argument and finishes this screen. Repeats go to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			LoginMainActivity.instance.loginEmpower(name,uid,logintype,"",userimg);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the control becomes clickable again, so openVerification
			// can send another code.
			verification_txt.setBackgroundResource(R.drawable.yellowtu_radius_bg);
			verification_txt.setText("重新获取");
			verification_txt.setClickable(true);
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			verification_txt.setClickable(false);
			verification_txt.setBackgroundResource(R.drawable.confirm_button_empty_bg);
			// Integer division truncates the remaining time; for example, 42500 ms left shows 42.
			verification_txt.setText("重新获取" + millisUntilFinished / 1000 + "S");
		}
	}
}

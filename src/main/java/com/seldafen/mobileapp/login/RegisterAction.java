/*
 * Runs a two-step phone registration screen. In the first step the user types a phone number and
 * asks for a code: sendVerificationCode posts it, and on success starts the 60-second TimeCount
 * that locks the code button. Submitting the code calls getVerificationCode; once the server
 * accepts it, the number is saved in the phonenumber field and initSuccessPaw swaps the form for
 * the password form. savePassword then checks the two password entries and calls register, which
 * logs in and closes on success or offers a login dialog when the number is taken. The isConfirm
 * and isSave flags, kept current by text watchers, decide whether the submit and save clicks do
 * anything.
 */
package com.seldafen.mobileapp.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the dialog listener so that the dialog opened by openDelView reports its button
 * choice back to onAlertDlgClicked.
 */
public class RegisterAction extends SurveyFinalActivity implements
		HGAlertDlg.HGAlertDlgClickListener {
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.tiaokuan_txt)
	TextView tiaokuan_txt;
	@ViewInject(click = "openVerification", id = R.id.verification_txt)
	TextView verification_txt;

	@ViewInject(id = R.id.result_content_text)
	TextView result_content_text;
	@ViewInject(id = R.id.result_layout)
	LinearLayout result_layout;
	@ViewInject(id = R.id.edit_layout)
	LinearLayout edit_layout;
	@ViewInject(click = "savePassword", id = R.id.save_btn)
	Button save_btn;
	@ViewInject(click = "submitConfirm", id = R.id.confirm_btn)
	Button confirm_btn;
	@ViewInject(id = R.id.qian_icon_img)
	TextView qian_icon_img;
	@ViewInject(id = R.id.verifi_cof_icon_img)
	ImageView verifi_cof_icon_img;
	@ViewInject(id = R.id.verification_edit)
	EditText verification_edit;
	@ViewInject(id = R.id.phone_edit)
	EditText phone_edit;
	@ViewInject(id = R.id.result_text)
	TextView result_text;
	@ViewInject(id = R.id.new_paw_edit)
	EditText new_paw_edit;
	@ViewInject(id = R.id.new_paw_two_edit)
	EditText new_paw_two_edit;
	/**
	 * Only the verification-code watcher writes this, so it holds the state of both fields as of
	 * the last edit to the code field.
	 */
	private boolean isConfirm = false;
	/**
	 * Written by both password watchers; it is true only when the new-password and confirm fields
	 * are both non-empty.
	 */
	private boolean isSave = false;
	/**
	 * Built once in initView and started only after the server confirms that a code was sent.
	 */
	private TimeCount time;

	/**
	 * Cached so that a repeat call to openDelView shows the same dialog; onAlertDlgClicked clears
	 * it, so the next call builds a fresh one.
	 */
	private HGAlertDlg dlg;
	/**
	 * Set only when the server accepts the code, from the number that passed that check, and later
	 * handed to register by savePassword.
	 */
	private String phonenumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		head_title_txt.setText(R.string.vip_create1);
		tiaokuan_txt
				.setText(Html
						.fromHtml("<font size='14px' color='#a5a5a5'>同意</font><font size='14px' color='#f4427e'>示例商城使用条款</font><font size='14px' color='#a5a5a5'>和</font><font size='14px' color='#f4427e'>隐私保护政策</font>"));
		initView();
	}

	/**
	 * 开始登陆信息数据输入验证控制
	 */
	public void initView() {
		try {

			// 60000 ms in total with 1000 ms ticks; onTick shows the whole seconds left by integer
			// division, so 45500 ms remaining reads as 45S.
			time = new TimeCount(60000, 1000);

			verification_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// The confirm button gets its active background only when the code and the
					// phone field both hold text.
					if (s.toString().length() > 0
							&& phone_edit.getText().toString().length() > 0) {
						confirm_btn
								.setBackgroundResource(R.drawable.confirm_button_bg);
						isConfirm = true;
					} else {
						confirm_btn
								.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isConfirm = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 校验手机号并请求发送验证码
	 * 
	 * @param v
	 */
	public void openVerification(View v) {
		try {

			// This local shadows the field of the same name, so the saved phonenumber is not
			// changed here.
			String phonenumber = phone_edit.getText().toString();
			if (phonenumber != null && !phonenumber.equals("")) {
				if (!isMobileNO(phonenumber)) {
					makeText("手机号码不正确");
				} else {
					// The toast appears before the request is sent, whatever the server later
					// answers.
					makeText("验证码已经发送到您的手机，请查看");
					sendVerificationCode(phonenumber);

				}
			} else {
				makeText("请输入手机号码");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 提交手机号和验证码进行校验
	 * 
	 * @param v
	 */
	public void submitConfirm(View v) {
		try {
			// Hides the soft keyboard before the request so it does not cover the progress dialog
			// or any messages.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(verification_txt.getWindowToken(), 0);

			String phoneNumber = phone_edit.getText().toString();
			String verifyCode = verification_edit.getText().toString();
			// The click is silently ignored unless the watcher flag is set and the number matches
			// the isMobileNO pattern.
			if (isConfirm && isMobileNO(phoneNumber)) {
				getVerificationCode(phoneNumber, verifyCode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void savePassword(View v) {
		try {

			String newp = new_paw_edit.getText().toString();
			String newp2 = new_paw_two_edit.getText().toString();

			// The checks run in order: empty new password, empty confirmation, mismatch, then
			// minimum length. For example, "abc"/"abc" passes the first three and stops at the
			// 6-character rule.
			if (newp.length() == 0) {
				makeText("请输入新密码");
			} else if (newp2.length() == 0) {
				makeText("请输入确认密码");
			} else if (!newp.equals(newp2)) {
				makeText("确认密码与新密码不同");
			} else if (newp.length() < 6) {
				makeText("密码最小6位字符");
			} else {
				// Even after validation passes, nothing is sent unless the watchers have set
				// isSave.
				if (isSave) {
					showProgressDialog();
					register(phonenumber, newp);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 确认手机接收到的验证码
	 * 
	 * @param phoneNumber
	 * @param verifyCode
	 */

	public void getVerificationCode(final String phoneNumber,
			final String verifyCode) {
		try {
			showProgressDialog();
			String requestUrl ="http://" + myapp.getIpaddress() + "/customize/control/UserServices";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("verifyCode", verifyCode);
			params.add("apiCode", "checkVerifyCode");
			client.post(requestUrl, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable throwable) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");

					
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					try {
						JSONObject job = new JSONObject(responseBody);
						// RECORD "00" counts as an accepted code; any other value shows the
						// server's MSG text. A missing key throws, which leads to the catch and a
						// generic failure toast.
						if (job.getString("RECORD").equals("00")) {
							// Saves the number that was verified, so a later edit to the phone
							// field cannot change what register receives.
							phonenumber = phoneNumber;
							initSuccessPaw();
						} else {
							String msg=(String) job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null)
							mypDialog.dismiss();

					} catch (Exception ex) {
						ex.printStackTrace();
						if (mypDialog != null)
							mypDialog.dismiss();
						makeText("操作失败");
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the code-entry layout, shows the password layout and attaches the watchers that drive
	 * the strength label and the isSave flag.
	 */
	public void initSuccessPaw() {
		try {
			if (mypDialog != null)
				mypDialog.dismiss();

			edit_layout.setVisibility(View.GONE);

			result_layout.setVisibility(View.VISIBLE);

			new_paw_edit.addTextChangedListener(new TextWatcher() {

				private CharSequence temp;
				private int editStart;
				private int editEnd;

				// Upper limit on password length that afterTextChanged enforces.
				private final int charMaxNum = 16;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String newp2 = new_paw_two_edit.getText().toString();
					// Util.checkPassword returns a strength label: the weak label gets a red
					// background, the medium label orange, and any other result green.
					String str = Util.checkPassword(s.toString());
					if (str.equals("弱")) {
						qian_icon_img.setText(str);
						qian_icon_img.setBackgroundColor(Color
								.parseColor("#CE0000"));
					} else if (str.equals("中")) {
						qian_icon_img.setText(str);
						qian_icon_img.setBackgroundColor(Color
								.parseColor("#FF8000"));
					} else {
						qian_icon_img.setText(str);
						qian_icon_img.setBackgroundColor(Color
								.parseColor("#00BB00"));
					}

					qian_icon_img.setVisibility(View.VISIBLE);

					// Uses the same enabling rule as the code step: both password fields must be
					// non-empty.
					if (s.toString().length() > 0 && newp2.length() > 0) {
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave = true;
					} else {
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

					// Keeps the sequence passed before the change; afterTextChanged compares its
					// length against charMaxNum.
					temp = s;
				}

				@Override
				public void afterTextChanged(Editable s) {
					editStart = new_paw_edit.getSelectionStart();
					editEnd = new_paw_edit.getSelectionEnd();

					// When the limit is exceeded, the character just before the cursor is removed,
					// the text is set back, and the cursor is returned to its earlier position.
					if (temp.length() > charMaxNum) {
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
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// Mirrors the first password watcher, so isSave follows whichever of the two
					// fields was edited last.
					String newp = new_paw_edit.getText().toString();

					if (s.toString().length() > 0 && newp.length() > 0) {
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave = true;
					} else {
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 注册新用户
	 * 
	 * @param phoneNumber
	 * @param pawstr
	 */
	public void register(final String phoneNumber,final String pawstr) {
		try {
			// The device identifier from fetch_status is sent as deviceId.
			String uuid = fetch_status();
			String requestUrl ="http://" + myapp.getIpaddress2() + "/api/users/userRegistration";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("pawstr", pawstr);
			// The phone number is also sent as the login name.
			params.add("lname", phoneNumber);
			params.add("businessid", myapp.getBusinessid());
			params.add("apiCode","register");
			params.add("tag", "register");
			params.add("from", "phone");
			params.add("isService", "1");
			params.add("ruleNo", "0001");
			params.add("messageType", "1");
			params.add("deviceId", uuid);
			client.post(requestUrl, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable throwable) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					try {
						JSONObject job = new JSONObject(responseBody);
						// "00" means registered: the app logs in with the same credentials and
						// closes. "02" means the number already exists and opens the login prompt.
						// Any other value shows MSG after a failure prefix.
						if (job.getString("RECORD").equals("00")) {
							makeText("注册成功");
							userlogin(phoneNumber, pawstr);
							finish();
						}else if(job.getString("RECORD").equals("02")){
							if(mypDialog!=null)
								mypDialog.dismiss();
							openDelView("此手机号已注册，立即登录!");
						}else{
							String msg=(String) job.get("MSG");
							makeText("注册失败原因："+msg);
						}
						
						if(mypDialog!=null)
							mypDialog.dismiss();

					} catch (Exception ex) {
						ex.printStackTrace();
						if (mypDialog != null)
							mypDialog.dismiss();
						makeText("操作失败");
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 发送验证码
	 * 
	 * @param phoneNumber
	 */

	public void sendVerificationCode(String phoneNumber) {
		try {
			showProgressDialog();
			// Sends the same device identifier and rule fields that register sends.
			String uuid = fetch_status();
			String requestUrl = "http://" + myapp.getIpaddress2() + "/api/users/getVerifyCode";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("businessId", myapp.getBusinessid());
			params.add("ruleNo", "0001");
			params.add("messageType", "1");
			params.add("apiCode", "verifyCode");
			params.add("deviceId", uuid);
			params.add("tag", "bindPhoneNumber");
			client.post(requestUrl, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable throwable) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					try {
						JSONObject job = new JSONObject(responseBody);
						if (job.getString("RECORD").equals("00")) {
							// The countdown starts only on success, so after a rejection the code
							// button stays clickable for another try.
							time.start();
						} else {
							String msg = (String) job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null)
							mypDialog.dismiss();

					} catch (Exception ex) {
						ex.printStackTrace();
						if (mypDialog != null)
							mypDialog.dismiss();
						makeText("操作失败");
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each tick disables the code button and shows the seconds left; when it finishes, the button
	 * is re-enabled with its retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			verification_txt.setBackgroundResource(R.drawable.yellowtu_radius_bg);
			verification_txt.setText("重新获取");
			verification_txt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verification_txt.setClickable(false);
			verification_txt.setBackgroundResource(R.drawable.confirm_button_empty_bg);
			verification_txt.setText("重新获取"+millisUntilFinished / 1000 + "S");
		}
	}

	/**
	 * 注册要求提醒框
	 * 
	 * @param str
	 * 
	 */
	public void openDelView(String str) {
		// The first call builds the dialog with login and cancel buttons and this activity as
		// listener; later calls re-show the cached one.
		if (dlg == null) {
			dlg = HGAlertDlg.showDlg(str, null, "登录", "取消",
					RegisterAction.this, this);
		} else {
			dlg.show();
		}
	}

	/**
	 * 获取系统标识码
	 * 
	 * @return
	 */
	@Override
	public String fetch_status() {
		// TelephonyManager.getDeviceId needs the phone-state permission and may return null on
		// devices without telephony.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();

		return device_id;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	@Override
	public boolean isMobileNO(String mobiles) {

		// Requires exactly 11 digits: a prefix of 13, 14, 17 or 18 followed by any digit, or 15
		// followed by a digit other than 4, then 8 more digits. For example, 13812345678 matches,
		// while 15412345678 and 16012345678 do not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();

	}

	@Override
	public void onAlertDlgClicked(boolean isConfirm) {
		// Confirm closes the registration screen; both choices drop the cached dialog.
		if (isConfirm) {
			// 点击了确认
			dlg = null;
			finish();
		} else {
			// 点击了取消
			dlg = null;
		}

	}
}

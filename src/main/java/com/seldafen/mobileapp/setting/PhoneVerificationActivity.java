/*
 * Binds a phone number to the member account in three network steps. openVerification checks the
 * number and asks the server to text a code, submitConfirm has the server check the typed code,
 * and on a match saveUserVerificationData records the number for the member. A 60-second
 * TimeCount, started only after the code request succeeds, locks the resend text view and shows
 * the seconds left. The isConfirm flag, kept by the code field's watcher, gates submission. A
 * successful save posts a SecurityCenterEvent with tag "loadValiData" on the default EventBus
 * before the screen closes.
 */
package com.seldafen.mobileapp.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 手机验证绑定
 * 
 */

public class PhoneVerificationActivity extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	/**
	 * Tapping this text view runs openVerification; TimeCount makes it unclickable while counting
	 * and clickable again when done.
	 */
	@ViewInject(id = R.id.verification_txt, click = "openVerification")
	TextView verification_txt;
	@ViewInject(id = R.id.verifi_cof_icon_img)
	ImageView verifi_cof_icon_img;
	@ViewInject(id = R.id.confirm_btn, click = "submitConfirm")
	Button confirm_btn;
	@ViewInject(id = R.id.email_edit)
	EditText email_edit;
	@ViewInject(id = R.id.verification_edit)
	EditText verification_edit;
	
	@ViewInject(id = R.id.edit_layout)
	LinearLayout edit_layout;
	@ViewInject(id = R.id.result_layout)
	LinearLayout result_layout;
	@ViewInject(id = R.id.result_text)
	TextView result_text;
	@ViewInject(id = R.id.result_content_text)
	TextView result_content_text;

	/**
	 * Set by the code field's watcher only, so it reflects both fields as they were at the last
	 * edit of the code field, not later edits of the phone field.
	 */
	private boolean isConfirm = false;
	/**
	 * Created once in initView and cancelled in onDestroy so its callbacks stop touching this
	 * screen's views after it is destroyed.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_verification_view);
		head_title_txt.setText("手机验证");
		initView();
	}

	@Override
	public void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	public void initView() {
		try {
			// Counts 60000 ms in 1000 ms steps: about one onTick per second for a minute, then
			// onFinish.
			time = new TimeCount(60000, 1000);
			verification_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (s.toString().length() > 0 && email_edit.getText().toString().length() > 0) {
						confirm_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isConfirm = true;
					}else{
						confirm_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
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

	public void openVerification(View v) {
		try {
			String phonenumber = email_edit.getText().toString();
			// An empty field asks for a number, an invalid one is rejected by isMobileNO, and only
			// a valid one is sent; the success toast appears before the request result is known.
			if (phonenumber != null && !phonenumber.equals("")) {
				if(!isMobileNO(phonenumber)){
					makeText("手机号码不正确");
				}else{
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

	public void submitConfirm(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			// Uses the resend text view's window token to close the keyboard before checking.
			imm.hideSoftInputFromWindow(verification_txt.getWindowToken(), 0); //强制隐藏键盘
			String phoneNumber = email_edit.getText().toString();
			String verifyCode = verification_edit.getText().toString();
			// Does nothing unless isConfirm is true; with it set, the number is checked again
			// before the code goes to the server.
			if(isConfirm){
				if(!isMobileNO(phoneNumber)){
					makeText("手机号码不正确");
					
				}else{
					getVerificationCode(phoneNumber, verifyCode);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void getVerificationCode(final String phoneNumber,
			String verifyCode) {
		try {
			showProgressDialog();
			// The code check goes to the getIpaddress2 host, while the member record below goes to
			// the getIpaddress host with the session id appended as jsessionid.
			String url = "http://" + myapp.getIpaddress2() + "/api/users/checkVerifyCode";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("verifyCode", verifyCode);
			params.add("apiCode", "checkVerifyCode");
			
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						// Only RECORD "00" moves on to saving the number; any other value shows
						// the server's MSG and the flow ends here.
						if (job.getString("RECORD").equals("00")) {
							if (mypDialog != null)
								mypDialog.dismiss();
							saveUserVerificationData(phoneNumber);
						} else {
							String msg = (String) job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void saveUserVerificationData(final String value) {
		try {
			showProgressDialog();
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/addMemberPhoneEmailValidata;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("type", "mobile");
			params.put("account", value);

			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("您的网络出错啦！");

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						String result = job.getString("result");
						// Whatever the result, the form is hidden and the result panel shown;
						// success then closes the screen, while any other result fills the panel
						// with the warning icon and the server's message.
						edit_layout.setVisibility(View.GONE);
						result_layout.setVisibility(View.VISIBLE);
						if (result.equals("success")) {
							makeText("验证成功");
							Event.SecurityCenterEvent evt = new Event.SecurityCenterEvent();
							evt.setTag("loadValiData");
							// Announces the change to other screens through the default EventBus
							// before this one closes.
							EventBus.getDefault().post(evt);
							finish();
						}else{
							verifi_cof_icon_img.setImageResource(R.drawable.jingao_icon);
							result_text.setText("手机验证失败");
							result_content_text.setText(job.getString("message"));
						}
						
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void saveUserInfoData(final String tag, String value) {
		try {
			showProgressDialog();
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/updateProfileInfo;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("pfid", myapp.getPfprofileId());
			params.put("tag", tag);
			params.put("value", value);

			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						JSONObject job = new JSONObject(arg2);
						String msg = job.getString("msg");
						edit_layout.setVisibility(View.GONE);
						result_layout.setVisibility(View.VISIBLE);
						// A msg of "succ" leaves the result panel at its layout defaults; "1"
						// turns it into a failure notice; any other value changes nothing beyond
						// swapping the panels.
						if (msg.equals("succ")) {
						} else if (msg.equals("1")) {
							verifi_cof_icon_img.setImageResource(R.drawable.jingao_icon);
							result_text.setText("手机验证失败");
							result_content_text
									.setText("您的手机验证失败请重新验证，\n验证成功将会获得更好的安全体验");
						}
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void sendVerificationCode(final String phoneNumber) {
		try {
			showProgressDialog();
			// The value from fetch_status is sent as deviceId, along with the number and the fixed
			// rule, message type and tag fields.
			String uuid = fetch_status();
			String url = "http://" + myapp.getIpaddress2() + "/api/users/getVerifyCode";
			RequestParams params = new RequestParams();
			params.add("phoneNumber", phoneNumber); // 电话号码
			params.add("businessId", myapp.getBusinessid());
			params.add("ruleNo", "0001");
			params.add("messageType", "1");
			params.add("apiCode", "verifyCode");
			params.add("deviceId", uuid); // 设备号
			params.add("tag", "bindPhoneNumber");

			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						if (job.getString("RECORD").equals("00")) {
							// The countdown starts only when the server accepts the request, so
							// after a rejected request TimeCount does not lock the resend text
							// view.
							time.start();
						} else {
							String msg = (String) job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			verification_txt.setBackgroundResource(R.drawable.yellowtu_radius_bg);
			// When the minute ends, the view is restored and can be tapped to request a new code.
			verification_txt.setText("重新获取");
			verification_txt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verification_txt.setClickable(false);
			verification_txt.setBackgroundResource(R.drawable.confirm_button_empty_bg);
			// Integer division of the remaining milliseconds; for example, 59400 ms left shows
			// 59S.
			verification_txt.setText("重新获取" + millisUntilFinished / 1000 + "S");
		}
	}
}

/*
 * Runs an email verification flow for the signed-in member as three chained POST requests.
 * openVerification checks the typed address and asks the server to send a code, and a 60-second
 * countdown then locks the resend label. submitConfirm sends the address and typed code to be
 * checked. A passing check calls saveUserVerificationData, which records the email against the
 * member. On final success it posts a SecurityCenterEvent and closes; otherwise the result views
 * show a failure message.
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

public class EmailVerificationActivity extends SurveyFinalActivity{

	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id = R.id.edit_layout)
	LinearLayout edit_layout;

	/**
	 * The click attribute binds taps on this label to openVerification by name, so renaming that
	 * method or changing its View parameter breaks the binding.
	 */
	@ViewInject(click = "openVerification", id = R.id.verification_txt)
	TextView verification_txt;
	
	@ViewInject(id = R.id.email_edit)
	EditText email_edit;
	
	@ViewInject(id = R.id.verification_edit)
	EditText verification_edit;
	
	@ViewInject(id = R.id.result_layout)
	LinearLayout result_layout;
	
	/**
	 * Taps go to submitConfirm by name, in the same way as the resend label above.
	 */
	@ViewInject(click = "submitConfirm",id = R.id.confirm_btn)
	Button confirm_btn;
	
	@ViewInject(id = R.id.verifi_cof_icon_img)
	ImageView verifi_cof_icon_img;
	
	@ViewInject(id = R.id.result_text)
	TextView result_text;
	
	@ViewInject(id = R.id.result_content_text)
	TextView result_content_text;
	
	 /**
	  * Built in initView and started only after the server confirms it sent a code; onDestroy
	  * cancels it.
	  */
	 private TimeCount time;
	 /**
	  * Set only by the code field's watcher; submitConfirm sends nothing while it is false.
	  */
	 private boolean isConfirm=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_verification_view);
		head_title_txt.setText("邮箱验证");
		initView();
	}
	
	@Override
	public void onDestroy() {
		// Cancelling stops pending ticks from touching verification_txt after the activity is
		// gone; the null check covers initView failing before the timer was built.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	public void initView() {
		try {
			// 60000 ms in total with a 1000 ms interval gives one label update per second for a
			// minute.
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

					
			verification_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Both fields must be non-empty to enable confirming. The email field is read
					// only when the code field changes, so editing the email alone does not
					// recompute the flag.
					if(s.toString().length()>0&&email_edit.getText().toString().length()>0){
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openVerification(View v) {
		try {
			String email=email_edit.getText().toString();
			// An empty field gets one prompt and a malformed address another; only an address that
			// passes isEmail reaches the server.
			if(email!=null&&!email.equals(""))
			{
				if(!isEmail(email)){
					makeText("邮箱地址不正确");
				}else{
					sendVerificationCode(email);
				}
			}else{
				makeText("请输入邮箱地址");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendVerificationCode(String email) {
		try {
			showProgressDialog();
			String uuid = fetch_status();
			String url="http://"+myapp.getIpaddress2()+"/api/users/getVerifyCode";
			RequestParams params=new RequestParams();
			// The address is sent in the phoneNumber parameter, and the remaining values are fixed
			// for every request apart from the business id and device id.
			params.add("phoneNumber", email);
			params.add("businessId", myapp.getBusinessid());
			params.add("ruleNo", "0001");
			params.add("messageType", "1");
			params.add("apiCode", "verifyCode");
			params.add("deviceId", uuid);
			params.add("tag", "bindPhoneNumber");
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					try {
						JSONObject job = new JSONObject(responseString);
						// A RECORD of "00" means the code was sent, and only then does the
						// countdown start; any other value shows the server's MSG and leaves the
						// resend label untouched.
						if (job.getString("RECORD").equals("00")) {
							makeText("验证码已经发送到您的邮箱，请查看");
							time.start();
						} else{
							String msg=(String)job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void submitConfirm(View v){
		try {
	  		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	        // 得到InputMethodManager的实例  
	        imm.hideSoftInputFromWindow(verification_txt.getWindowToken(), 0);  
	        // 关闭软键盘  
			String phoneNumber=email_edit.getText().toString();
			String verifyCode=verification_edit.getText().toString();
			// Nothing is sent unless both fields were non-empty at the last code edit and the
			// address passes isEmail; in that case no message is shown.
			if(isConfirm){
				if(isEmail(phoneNumber)){
					getVerificationCode(phoneNumber, verifyCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * phoneNumber is final because the success callback hands it on to saveUserVerificationData.
	 */
	public void getVerificationCode(final String phoneNumber,String verifyCode) {
		try {
			showProgressDialog();
			String url="http://"+myapp.getIpaddress2()+"/api/users/checkVerifyCode";
			RequestParams params=new RequestParams();
			params.add("phoneNumber", phoneNumber);
			params.add("verifyCode", verifyCode);
			params.add("apiCode", "checkVerifyCode");
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("您的网络出错啦！");
					
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String str) {
					try {
						JSONObject job = new JSONObject(str);
						// Only a "00" RECORD moves on to saving the address; otherwise the
						// server's MSG is shown and the flow stops here.
						if (job.getString("RECORD").equals("00")) {
							saveUserVerificationData(phoneNumber);
						} else{
							String msg=(String)job.get("MSG");
							makeText(msg);
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveUserVerificationData(String value){
		try {
			// This call uses the other server address and appends the session id to the path after
			// ;jsessionid=, tying the request to the member's current session.
			String url = "http://"+myapp.getIpaddress()+"/customize/control/addMemberPhoneEmailValidata;jsessionid="+myapp.getSessionId();
			RequestParams params=new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("type", "email");
			params.put("account", value);
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwables) {
					// A network failure shows the same warning icon and failure text as a
					// non-success result below.
					verifi_cof_icon_img.setImageResource(R.drawable.jingao_icon);
					result_text.setText("邮箱验证失败");
					result_content_text.setText("您的邮箱验证失败请重新验证，\n验证成功将会获得更好的安全体验");
					if (mypDialog != null)
						mypDialog.dismiss();

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						JSONObject jsonObject=new JSONObject(responseString);
						String result=jsonObject.getString("result");
						// On success, the event tagged loadValiData goes to its subscribers and
						// finish closes this screen. Any other result keeps the screen open with
						// failure text.
						if(result.equals("success")){
							makeText("验证成功");
							Event.SecurityCenterEvent eve = new Event.SecurityCenterEvent();
							eve.setTag("loadValiData");
							EventBus.getDefault().post(eve);
							finish();
						}else{
							verifi_cof_icon_img.setImageResource(R.drawable.jingao_icon);
							result_text.setText("邮箱验证失败");
							result_content_text.setText("您的邮箱验证失败请重新验证，\n验证成功将会获得更好的安全体验");
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drives the resend label. Each tick disables it and shows the seconds left, and onFinish
	 * restores its style and makes it clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			verification_txt.setBackgroundResource(R.drawable.yellowtu_radius_bg);
			verification_txt.setText("重新获取");
			verification_txt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			verification_txt.setClickable(false);
			verification_txt.setBackgroundResource(R.drawable.confirm_button_empty_bg);
			// Integer division truncates, so with 45500 ms left the label shows the resend text
			// followed by 45S.
			verification_txt.setText("重新获取" + millisUntilFinished / 1000 + "S");
		}
	}
}

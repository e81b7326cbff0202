/*
 * Resets a forgotten password in two requests: openVerification checks the phone number and asks
 * the server to send a code, then savePassword checks the code, the new password and its
 * confirmation before sending all three. Both go through post, which shows the progress dialog,
 * posts to the second server address and reads the JSON answer's RECORD and MSG fields. The done
 * argument decides what a success does: show a message and stay, or confirm the reset and close.
 */
package com.seldafen.mobileapp.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 找回密码: a code sent to the phone number, then the code and a new password set it.
 */
public class RetrievePasswordActivity extends SurveyFinalActivity {
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.phone_edit)
	EditText phone_edit;
	@ViewInject(id = R.id.verification_txt, click = "openVerification")
	TextView verification_txt;
	@ViewInject(id = R.id.verification_edit)
	EditText verification_edit;
	@ViewInject(id = R.id.new_paw_edit)
	EditText new_paw_edit;
	@ViewInject(id = R.id.new_paw_two_edit)
	EditText new_paw_two_edit;
	@ViewInject(id = R.id.save_btn, click = "savePassword")
	Button save_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password_view);
		head_title_txt.setText("找回密码");
	}

	public void openVerification(View v) {
		String phone = phone_edit.getText().toString();
		if (!isMobileNO(phone)) {
			// An empty field gets the prompt to enter a number; any other text that fails
			// isMobileNO gets the wrong-number message.
			makeText(phone.equals("") ? "请输入手机号码" : "手机号码不正确");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phone);
		params.put("tag", "retrievePassword");
		// A non-null done message keeps the screen open after success, so the user can type the
		// code that was sent.
		post("/api/users/getVerifyCode", params, "验证码已经发送到您的手机，请查看");
	}

	public void savePassword(View v) {
		String phone = phone_edit.getText().toString();
		String code = verification_edit.getText().toString();
		String newp = new_paw_edit.getText().toString();
		// The checks run in order and only the first failure is shown; for example "abc12" with a
		// matching confirmation still stops at the length check, because 5 is less than 6.
		if (!isMobileNO(phone)) {
			makeText("手机号码不正确");
		} else if (code.length() == 0) {
			makeText("请输入验证码");
		} else if (newp.length() < 6) {
			makeText("密码最小6位字符");
		} else if (!newp.equals(new_paw_two_edit.getText().toString())) {
			makeText("确认密码与新密码不同");
		} else {
			RequestParams params = new RequestParams();
			params.put("phoneNumber", phone);
			params.put("verifyCode", code);
			params.put("newPsw", newp);
			// Passing null selects the success branch that reports the reset and finishes the
			// activity.
			post("/api/users/setPsw", params, null);
		}
	}

	/** Posts to the server; on "RECORD" "00" shows done (or, with done null, closes), else "MSG". */
	private void post(String path, RequestParams params, final String done) {
		showProgressDialog();
		// The request goes over plain http to the address from getIpaddress2, with the path
		// appended.
		String url = "http://" + myapp.getIpaddress2() + path;
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Both callbacks close the dialog first; the null check covers a dialog that was
				// never created.
				if (mypDialog != null)
					mypDialog.dismiss();
				makeText("您的网络出错啦！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (mypDialog != null)
					mypDialog.dismiss();
				try {
					JSONObject job = new JSONObject(responseString);
					// getString throws when RECORD is missing; the catch below then only prints
					// the stack trace, so the user sees no message.
					if (!job.getString("RECORD").equals("00")) {
						makeText(job.optString("MSG"));
					} else if (done != null) {
						makeText(done);
					} else {
						makeText("密码已重置，请登录");
						finish();
					}
				} catch (Exception ex) {
					// A body that is not JSON, or lacks RECORD, ends here with no feedback on
					// screen.
					ex.printStackTrace();
				}
			}
		});
	}
}

/*
 * Shows the security center, with rows for login password, phone and email that each open their
 * own screen. On creation, and whenever a SecurityCenterEvent tagged loadValiData arrives on the
 * EventBus, it asks the server for the member's phone and email validation state. It then sets the
 * icon and label of the phone and email rows from the reply. The request uses the inherited client
 * and myapp fields, and the views are updated inside the response callback.
 */
package com.seldafen.mobileapp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import org.json.JSONException;
import org.json.JSONObject;

public class YHTSecurityCenterActivity extends SurveyFinalActivity {

	@ViewInject(id=R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(click="openLogindUpdateView",id=R.id.login_pwa_layout)
	LinearLayout login_pwa_layout;
	
	@ViewInject(id=R.id.login_more_txt)
	TextView login_more_txt;
	
	@ViewInject(id=R.id.logind_icon_img)
	ImageView logind_icon_img;
	
	@ViewInject(click="openPhoneUpdateView",id=R.id.phone_layout)
	LinearLayout phone_layout;
	
	@ViewInject(id=R.id.phone_more_txt)
	TextView phone_more_txt;
	
	@ViewInject(id=R.id.phone_icon_img)
	ImageView phone_icon_img;
	
	@ViewInject(click="openEmailUpdateView",id=R.id.email_layout)
	LinearLayout email_layout;
	
	@ViewInject(id=R.id.email_more_txt)
	TextView email_more_txt;
	
	@ViewInject(id=R.id.email_icon_img)
	ImageView email_icon_img;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_center_view);
		head_title_txt.setText("安全中心");
		// Registered so other screens can trigger a reload through loadValiData events; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		
		loadValiData();
	}
	
	/**
	 * Lets another screen ask this one to refresh after a verification change; events with any
	 * other tag are ignored.
	 */
	public void onEventMainThread(Event.SecurityCenterEvent event){
		if(event.getTag().equals("loadValiData")){
			loadValiData();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void loadValiData() {
		try {
			// The session id goes in as a jsessionid path parameter so the server links the call
			// to the logged-in session. The member id and a fixed version string are sent as query
			// parameters.
			String url = "http://" + myapp.getIpaddress()+ "/customize/control/getMemberPhoneEmailValidate;jsessionid=" + myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("versionno", "yihaitao001");
			
			// The call is asynchronous, and onFailure does nothing, so a failed request leaves
			// both rows as they were.
			client.get(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject job = new JSONObject(arg2);
						// Rows change only when result equals success. A missing key or a body
						// that is not JSON throws JSONException, which is printed and leaves the
						// rows untouched.
						if(job.getString("result").equals("success")){
							JSONObject cjob = job.getJSONObject("msg");
							String mobile = cjob.getString("mobile");
							String email  = cjob.getString("email");
							
							// Only the exact string false selects the plain icon with the
							// already-verified label. Any other value selects the highlighted icon
							// with the verify-now label. The email check below follows the same
							// rule.
							if(mobile.equals("false")){
								phone_icon_img.setImageResource(R.drawable.phone_security_icon);
								phone_more_txt.setText("已验证");
							}else{
								phone_icon_img.setImageResource(R.drawable.phone_security_selected_icon);
								phone_more_txt.setText("立即验证");
							}
							
							if(email.equals("false")){
								email_icon_img.setImageResource(R.drawable.email_security_icon);
								email_more_txt.setText("已验证");
							}else{
								email_icon_img.setImageResource(R.drawable.email_security_selected_icon);
								email_more_txt.setText("立即验证");
							}
						}  
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Each open method starts its screen with no extras and no result request. Any refresh
	 * afterwards arrives as a SecurityCenterEvent.
	 */
	public void openLogindUpdateView(View v){
		Intent intent= new Intent();
		intent.setClass(YHTSecurityCenterActivity.this, LoginPasswordEditActivity.class);
		startActivity(intent);
	}
	
	public void openPhoneUpdateView(View v){
		Intent intent= new Intent();
		intent.setClass(YHTSecurityCenterActivity.this, PhoneVerificationActivity.class);
		startActivity(intent);
	}
	
	public void openEmailUpdateView(View v){
		Intent intent= new Intent();
		intent.setClass(YHTSecurityCenterActivity.this, EmailVerificationActivity.class);
		startActivity(intent);
	}
}

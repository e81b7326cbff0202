/*
 * Shows the user_info_help_feedback layout under a fixed header title; onCreate sets the content
 * view before writing head_title_txt and then calls initView.
 */
package com.seldafen.mobileapp.user;

import android.os.Bundle;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserInfoHelpFeedBack extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_help_feedback);
		head_title_txt.setText("帮助反馈");
		initView();
	}
	
	public void initView(){
		
	}
	
}

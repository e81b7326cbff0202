/*
 * Settings screen that loads its layout, publishes itself through a static reference and styles
 * the header title. openExit opens the Exit activity, and its View parameter matches the signature
 * Android uses for click handlers declared in layout XML.
 */
package com.seldafen.mobileapp.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.exitactivity.Exit;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class UserInfoSetting extends SurveyFinalActivity{
	/**
	 * Set in onCreate, so it points to the most recently created settings screen.
	 */
	public static UserInfoSetting instance = null;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.title_layout)
	LinearLayout title_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_setting);
		instance = this;
		// Runs after setContentView so the views it touches already exist.
		initView();
	}
	

	public void initView() {
		title_layout.setVisibility(View.VISIBLE);
		head_title_txt.setText("设置");
		head_title_txt.setTextColor(Color.parseColor("#FF5777"));
		// A plain number here is taken in scaled pixels (sp).
		head_title_txt.setTextSize(22);
	}


	public void openExit(View v){
		Intent _Intent = new Intent();
		_Intent.setClass(this, Exit.class);
		startActivity(_Intent);
	}
}

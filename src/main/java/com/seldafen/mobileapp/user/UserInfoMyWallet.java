/*
 * A wallet screen that shows the user_info_my_wallet layout under a fixed header title and opens
 * the coupon list activity when openCouponsView is invoked.
 */
package com.seldafen.mobileapp.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserInfoMyWallet extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_my_wallet);
		head_title_txt.setText("我的钱包");
		initView();
	}
	
	public void initView(){
		
	}
	
	/**
	 * Takes a View so it fits the onClick handler signature; it starts MyCouponsListActivity and
	 * prints any exception from the launch instead of rethrowing it.
	 */
	public void openCouponsView(View v){
		try {
			Intent intent = new Intent(this,MyCouponsListActivity.class);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

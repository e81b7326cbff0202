/*
 * Shows the privilege_view layout with the shared header title set to a fixed caption; the
 * activity holds no other state or behaviour.
 */
package com.seldafen.mobileapp.user;

import android.os.Bundle;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class PrivilegeViewActivity extends SurveyFinalActivity {

	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privilege_view);
		head_title_txt.setText("会员特权说明");
	}

}

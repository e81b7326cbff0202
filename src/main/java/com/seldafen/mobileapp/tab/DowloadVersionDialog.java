/*
 * Shows the update message passed as "updataMsg". The update button hands "apkUrl" to whatever app
 * handles a view intent for that URI and then closes this screen.
 */
package com.seldafen.mobileapp.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Tells of a new version ("updataMsg"); "update" hands "apkUrl" to the system to download,
 * "cancel" closes.
 */
public class DowloadVersionDialog extends SurveyFinalActivity {
	@ViewInject(id = R.id.update_hint)
	TextView update_hint;
	@ViewInject(id = R.id.update_btn, click = "openUpdate")
	Button update_btn;
	@ViewInject(id = R.id.cancel, click = "openbreak")
	Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_dialog);
		update_hint.setText(getIntent().getStringExtra("updataMsg"));
	}

	public void openUpdate(View v) {
		String apkUrl = getIntent().getStringExtra("apkUrl");
		// A missing or empty URL starts nothing, and the screen still closes.
		if (apkUrl != null && !apkUrl.equals("")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
		}
		// Runs in both cases, so this screen never stays open after the update button is pressed.
		finish();
	}
}

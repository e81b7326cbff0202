package com.seldafen.mobileapp.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.seldafen.mobileapp.R;

/** The "loading" dialog without a background: a spinner and a message. */
public class MyLoadingNoBgDialog extends Dialog {

	public MyLoadingNoBgDialog(Context context, String msg, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_nobg_view);
		((TextView) findViewById(R.id.loading_nobg_msg_txt)).setText(msg);
	}
}

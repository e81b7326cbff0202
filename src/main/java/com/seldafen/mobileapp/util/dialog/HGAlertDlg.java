/*
 * Builds a two-button dialog from a layout; the constructor is private, so every dialog comes from
 * showDlg and is shown at once. A null title or message hides its view, and both buttons share one
 * click handler that closes the dialog before telling the listener which one was pressed.
 */
package com.seldafen.mobileapp.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldafen.mobileapp.R;

/**
 * A confirm/cancel alert: an optional title, an optional message, and two buttons that report
 * the choice to the listener and close the dialog.
 */
public class HGAlertDlg extends Dialog implements View.OnClickListener {

	public interface HGAlertDlgClickListener {
		void onAlertDlgClicked(boolean isConfirm);
	}

	/**
	 * May be null; clicks then only close the dialog.
	 */
	private final HGAlertDlgClickListener listener;
	private final TextView messageContent;

	private HGAlertDlg(Context context, String title, String message, String confirmText,
			String cancelText, HGAlertDlgClickListener listener) {
		super(context, R.style.MyDialogNobg);
		this.listener = listener;
		setContentView(R.layout.view_alert_dlg);
		setText((TextView) findViewById(R.id.hgalert_title_txt), title);
		messageContent = (TextView) findViewById(R.id.hgalert_message_txt);
		setText(messageContent, message);
		Button confirm = (Button) findViewById(R.id.hgalert_confirm_btn);
		Button cancel = (Button) findViewById(R.id.hgalert_cancel_btn);
		confirm.setText(confirmText);
		cancel.setText(cancelText);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/** Shows an alert with "确定" and "取消"; title or message may be null. */
	public static HGAlertDlg showDlg(String title, String message, Context context,
			HGAlertDlgClickListener listener) {
		// Button labels come from string resources, so they follow the app's locale.
		return showDlg(title, message, context.getString(R.string.hgalert_confirm),
				context.getString(R.string.hgalert_cancel), context, listener);
	}

	public static HGAlertDlg showDlg(String title, String message, String confirmText,
			String cancelText, Context context, HGAlertDlgClickListener listener) {
		HGAlertDlg dlg = new HGAlertDlg(context, title, message, confirmText, cancelText, listener);
		dlg.show();
		return dlg;
	}

	public void setMessageContentText(String message) {
		setText(messageContent, message);
	}

	/** color as "#RRGGBB". */
	public void setMessageContentTextColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		messageContent.setTextColor(Color.parseColor(color));
	}

	private static void setText(TextView view, String text) {
		view.setText(text);
		// Only null hides the view; an empty String keeps it visible and blank.
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog is gone when the listener runs; any view other than the
		// confirm button reports false.
		dismiss();
		if (listener != null)
			listener.onAlertDlgClicked(v.getId() == R.id.hgalert_confirm_btn);
	}
}

package com.seldafen.mobileapp.tab.framentTab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

import com.loopj.android.http.AsyncHttpClient;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dialog.MyLoadingNoBgDialog;
import com.seldafen.mobileapp.util.storage.MyApp;

/**
 * Base of the app's fragments: the same helpers as SurveyFinalActivity (http client, app,
 * preferences, progress dialog, toast), set up when the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {
	public AsyncHttpClient client;
	public Context context;
	public MyApp myapp;
	public SharedPreferences share;
	public MyLoadingNoBgDialog mypDialog;

	/** A name for the fragment (for logs and tags). */
	public abstract String getFragmentName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		myapp = (MyApp) activity.getApplication();
		client = new AsyncHttpClient();
		client.setTimeout(20000);
		share = activity.getSharedPreferences("perference", Context.MODE_PRIVATE);
	}

	/** Whole days from one date to the other (negative when "to" is earlier). */
	public int getIntervalDays(Date from, Date to) {
		return (int) ((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...", true);
	}

	/** cancelable: whether Back closes the dialog. */
	public void showProgressDialog(boolean cancelable) {
		showProgressDialog("加载中...", cancelable);
	}

	private void showProgressDialog(String msg, boolean cancelable) {
		try {
			mypDialog = new MyLoadingNoBgDialog(getActivity(), msg, R.style.MyDialogNobg);
			mypDialog.setCancelable(cancelable);
			mypDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void makeText(String msg) {
		Toast toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = toast.getView();
		if (view != null) {
			view.setBackgroundResource(R.drawable.im_waterfall_refresh_bg);
			toast.setView(view);
		}
		toast.show();
	}
}

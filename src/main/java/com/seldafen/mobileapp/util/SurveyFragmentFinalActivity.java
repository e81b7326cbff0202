/*
 * Base FragmentActivity that gives each screen shared state: an HTTP client with a 20 s timeout,
 * the application object, the "perference" shared preferences, a FinalDb handle and the input
 * method manager. It also adds each instance to the application object. Subclasses must call
 * super.onCreate before they use any of these fields. The remaining helpers cover toasts, a
 * loading dialog, Wi-Fi and mobile connectivity checks, and a foreground check that drives the
 * isActive flag.
 */
package com.seldafen.mobileapp.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dialog.MyLoadingNoBgDialog;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SurveyFragmentFinalActivity extends FragmentActivity {
	/**
	 * Set true in onResume. Set false in onStop only when no foreground process carries this
	 * package's name.
	 */
	public boolean isActive;
	public AsyncHttpClient client;
	public Context context;
	public MyApp myapp;

	protected InputMethodManager imm;
	protected ConnectivityManager connectivityManager;
	public SharedPreferences share;
	public FinalDb finalDb;
	public MyLoadingNoBgDialog mypDialog;
	
	
	/**
	 * Kept so that showToastMsg can cancel the previous toast before it shows a new one, which
	 * stops queued messages from piling up.
	 */
	public Toast mToast; // 弹出框

	public void showToastMsg(String msg) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		mToast.show();
	}
	

	public void backClick(View view) {
		onBackPressed();
	}
	
	public void openbreak(View v)
	{
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		finalDb = FinalDb.create(context);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		myapp = (MyApp) getApplication();
		client = new AsyncHttpClient();
		// The timeout value is in milliseconds, so requests give up after 20 seconds.
		client.setTimeout(20000);

		myapp.addActivity(this);
		share = getSharedPreferences("perference", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白处时收起软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null)
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		// Returns true whether or not the keyboard was hidden, so every touch that reaches the
		// activity counts as consumed.
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// The Home key sends the whole task to the background and is reported as handled. All
		// other keys fall through to the default handling.
		case KeyEvent.KEYCODE_HOME:
			moveTaskToBack(true);
			flag = true;
			break;
		}
		if (flag) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onStop() {
		super.onStop();
		// A stop caused by switching between this app's own activities leaves isActive true,
		// because the process is still in the foreground.
		if (!isAppOnForeground()) {
			isActive = false;
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		if (!isActive) {
			isActive = true;
		}
	}

	/**
	 * Walks the running processes for one whose name equals this package and whose importance is
	 * IMPORTANCE_FOREGROUND. A null process list yields false.
	 */
	public boolean isAppOnForeground() {
		boolean flag = false;
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)
			return flag;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	protected void onQBPFinalActivityResume(int tabIndex) {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Fetches the connectivity manager on first use. Returns true only when the Wi-Fi network
	 * state is exactly CONNECTED.
	 */
	protected boolean networkIsWifi() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		State wifi_state = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (wifi_state == State.CONNECTED)
			return true;
		return false;
	}

	/**
	 * Same check as above, applied to the mobile network type.
	 */
	protected boolean networkIs3G() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		State mobile_state = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		if (mobile_state == State.CONNECTED)
			return true;
		return false;
	}

	
	public void showProgressDialog(){
		try
		{
			// Each call builds a new dialog and overwrites mypDialog. Callers later dismiss it
			// through that field.
			mypDialog= new MyLoadingNoBgDialog(this, "加载中...", R.style.MyDialogNobg);
		    mypDialog .show();
		    
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }
	
	public void makeText(String msg)
	{
		// Built on the application context and centred on screen. The toast's default view is
		// kept, with only its background replaced by a drawable.
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = toast.getView();
		view.setBackgroundResource(R.drawable.im_waterfall_refresh_bg);
		toast.setView(view);
		toast.show();
	}
}

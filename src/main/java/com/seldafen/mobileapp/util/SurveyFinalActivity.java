/*
 * Sets up, in onCreate, the state every subclass screen shares (HTTP client, database, preferences
 * and the application object) and registers the screen with that object. The toast,
 * loading-dialog, input-check and network helpers all rely on that state. The log-in methods build
 * their parameters and hand them to one private login, which posts them, copies the reply into the
 * application object and the preferences, and opens the main tabs. isActive follows, across
 * onResume and onStop, whether the app is in the foreground.
 */
package com.seldafen.mobileapp.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.util.dialog.MyLoadingNoBgDialog;
import com.seldafen.mobileapp.util.file.FileUtils;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's plain activities: the counterpart of SurveyFragmentFinalActivity on
 * afinal's FinalActivity, plus the log-in shared by the start and log-in screens.
 */
public class SurveyFinalActivity extends FinalActivity {
	/**
	 * Set true on every resume; set false on stop only when no process of this package is in the
	 * foreground, so moving between the app's own screens keeps it true.
	 */
	public boolean isActive;
	/**
	 * Created in onCreate with a 20-second timeout (20000 ms); every log-in request goes through
	 * it.
	 */
	public AsyncHttpClient client;
	public Context context;
	public MyApp myapp;

	protected InputMethodManager imm;
	protected ConnectivityManager connectivityManager;
	/**
	 * The private preferences file that saveSharedPerferences writes and the log-in fills; null
	 * until onCreate runs.
	 */
	public SharedPreferences share;
	public FinalDb finalDb;
	/**
	 * The dialog last opened by showProgressDialog; dismissProgress closes only this one.
	 */
	public MyLoadingNoBgDialog mypDialog;
	/**
	 * Static, so one instance is shared by every screen.
	 */
	public static FileUtils fileUtil = new FileUtils();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches images in memory and on disk and decodes them as RGB_565, two bytes a pixel instead
	 * of four.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public Toast mToast; // 弹出框

	/**
	 * Cancels the previous toast first, so a new message replaces the old one instead of waiting
	 * behind it.
	 */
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

	public void openbreak(View v) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, finalDb, imm, myapp, client and share are all set here; a subclass must call
		// super.onCreate before using any helper, or these are still null.
		context = this;
		finalDb = FinalDb.create(context);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		myapp = (MyApp) getApplication();
		client = new AsyncHttpClient();
		client.setTimeout(20000);

		myapp.addActivity(this);
		share = getSharedPreferences("perference", Context.MODE_PRIVATE);
	}

	/**
	 * A press that no view takes hides the focused view's keyboard; the event is always reported
	 * as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白处时收起软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null)
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key, when it reaches the activity, sends the whole task to the back instead of
		// closing the screen.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStop() {
		super.onStop();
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
	 * Looks for a process named like this package with IMPORTANCE_FOREGROUND; a null process list
	 * counts as not in the foreground.
	 */
	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	protected void onPause() {
		super.onPause();
	}

	/** True when a network connection is up. */
	public boolean isNetworkVailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void saveSharedPerferences(String key, String value) {
		// commit writes synchronously, so the value is stored before the caller goes on.
		share.edit().putString(key, value).commit();
	}

	/** The device's identifier, sent with verification-code requests. */
	public String fetch_status() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public int dp2px(int dp) {
		// Scales by the screen density and truncates: 10 dp at density 1.5 gives 15 px, 3 dp gives
		// 4 px (4.5 cut down).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 匹配手机号
	public boolean isMobileNO(String mobiles) {
		// Eleven digits: 13, 14, 17 or 18 and any digit, or 15 and a digit other than 4, then
		// eight digits; 15012345678 matches, 15412345678 and 1301234567 do not.
		return Pattern.matches("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$", mobiles);
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...", true);
	}

	/** cancelable: whether Back closes the dialog. */
	public void showProgressDialog(boolean cancelable) {
		showProgressDialog("加载中...", cancelable);
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, true);
	}

	private void showProgressDialog(String msg, boolean cancelable) {
		try {
			// A new dialog is made on every call and mypDialog then points only at the latest; any
			// exception is printed and ignored.
			mypDialog = new MyLoadingNoBgDialog(this, msg, R.style.MyDialogNobg);
			mypDialog.setCancelable(cancelable);
			mypDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void makeText(String msg) {
		// Uses the application context, centres the toast and, when it has a view, gives it the
		// app's background.
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = toast.getView();
		if (view != null) {
			view.setBackgroundResource(R.drawable.im_waterfall_refresh_bg);
			toast.setView(view);
		}
		toast.show();
	}

	/** Logs the user in and keeps the name and password for the next start. */
	public void userlogin(String user, String pwa) {
		login("http://" + myapp.getIpaddress2() + "/api/users/login", loginParams(user, pwa), user, pwa, true);
	}

	/** Logs in with the given guest account: a session, but no user saved. */
	public void unrUserlogin(String user, String pwa) {
		// The same request as userlogin, but with saveUser false: no preferences written and no
		// welcome toast.
		login("http://" + myapp.getIpaddress2() + "/api/users/login", loginParams(user, pwa), user, pwa, false);
	}

	/**
	 * Logs in again with a bound third-party account, as LoginMainActivity.loginEmpower does:
	 * its user is loginType + "_" + openId with the password that log-in saves.
	 */
	public void thirdPartyLogin(String openId, String loginType) {
		// The account kept in myaccount and, on success, in the preferences is loginType_openId.
		RequestParams params = new RequestParams();
		params.add("openId", openId);
		params.add("loginType", loginType);
		params.add("bid", myapp.getBusinessid());
		params.add("storeid", myapp.getAppstoreid());
		params.add("isService", "0");
		login("http://" + myapp.getIpaddress() + "/customize/control/loginEmpower", params,
				loginType + "_" + openId, "123456", true);
	}

	private RequestParams loginParams(String user, String pwa) {
		RequestParams params = new RequestParams();
		params.put("UserName", user);
		params.put("Password", pwa);
		params.put("bid", myapp.getBusinessid());
		params.put("language", myapp.getLanguage());
		return params;
	}

	/**
	 * Posts a log-in and, on "Success", fills the session and the user's fields as the
	 * third-party log-in (LoginMainActivity.loginEmpower) does, and the member's name and points,
	 * then opens the main tabs.
	 */
	private void login(String url, RequestParams params, final String lname, final String paw,
			final boolean saveUser) {
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
				// Any HTTP failure closes the loading dialog and shows the log-in failure text.
				dismissProgress();
				makeText(getString(R.string.login_lable_7));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				dismissProgress();
				try {
					JSONObject jobj = new JSONObject(responseBody);
					// Any tag but "Success" is a refused log-in: the dialog closes and no field
					// changes.
					if (!"Success".equals(jobj.optString("tag"))) {
						makeText(getString(R.string.login_lable_6));
						return;
					}
					String storeid = jobj.optString("storeid");// 商店id
					// optString gives "" for a missing key, so a reply without storeid keeps the
					// current store.
					if (!storeid.equals(""))
						myapp.setAppstoreid(storeid);
					String upmenustate = jobj.optString("upmenustate");
					myapp.setUpMenuState(upmenustate);
					saveSharedPerferences("upmenustate", upmenustate);
					String sessionid = jobj.optString("sessionid");
					myapp.setSessionId(sessionid);
					saveSharedPerferences("sessionid", sessionid);
					saveSharedPerferences("sessionidnfc", sessionid);
					String profileid = jobj.optString("profileid");
					myapp.setPfprofileId(profileid);
					myapp.setUserNameId(profileid);
					// accesstoken and memberid change only when the reply has them; the optString
					// fields below become "" when absent.
					if (jobj.has("accesstoken"))
						myapp.setAccesstoken(jobj.getString("accesstoken"));
					if (jobj.has("memberid"))
						myapp.setMemberid(jobj.getString("memberid"));
					String username = jobj.optString("username");
					String companyid = jobj.optString("companyid");
					myapp.setMyaccount(lname);
					myapp.setUserName(username);
					MyApp.setNickname(username);
					myapp.setMyPoint(jobj.optInt("point"));
					myapp.setMysex(jobj.optString("sex"));
					myapp.setMyarea(jobj.optString("area"));
					myapp.setMySignature(jobj.optString("signature"));
					myapp.setCompanyid(companyid);
					myapp.setGradeid(jobj.optString("gradeid"));
					myapp.setUserimg(jobj.optString("userimg"));
					myapp.setRoletype(jobj.optString("roletype"));
					myapp.setUserbgimg(jobj.optString("pfbgimg"));
					myapp.setAdescription(jobj.optString("adescription"));
					myapp.setGender(jobj.optString("gender"));
					myapp.setPhoneNum(jobj.optString("phoneNum"));
					myapp.setAddress(jobj.optString("address"));
					myapp.setLable(jobj.optString("lable"));
					myapp.setLablejson(jobj.optString("lablejson"));
					// A non-empty companyid marks the user as a service account.
					myapp.setIsServer(!companyid.equals(""));
					// Only a saving log-in stores the account, password and profile in the
					// preferences and greets the user.
					if (saveUser) {
						saveSharedPerferences("user", lname);
						saveSharedPerferences("pwa", paw);
						saveSharedPerferences("email", jobj.optString("email"));
						saveSharedPerferences("username", username);
						saveSharedPerferences("sex", jobj.optString("sex"));
						saveSharedPerferences("area", jobj.optString("area"));
						saveSharedPerferences("signature", jobj.optString("signature"));
						saveSharedPerferences("thembgurl", jobj.optString("thembgurl"));
						saveSharedPerferences("companyid", companyid);
						makeText(getString(R.string.login_lable_3) + " " + lname + " " + getString(R.string.login_lable_4));
					}
					// Reached for guest and saving log-ins alike.
					showMainTabView();
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported with the same text as a network
					// failure.
					e.printStackTrace();
					makeText(getString(R.string.login_lable_7));
				}
			}
		});
	}

	private void dismissProgress() {
		// Does nothing when no dialog was ever shown.
		if (mypDialog != null)
			mypDialog.dismiss();
	}

	/**
	 * Opens the main tabs (tab.MainFragmentTabActivity) and closes this screen; a log-in that a tab asked
	 * for (its "tabindex") opens on that tab.
	 */
	public void showMainTabView() {
		Intent intent = new Intent(this, MainFragmentTabActivity.class);
		// Passes on the tab that asked for the log-in; without the extra the tabs open on their
		// default.
		if (getIntent().hasExtra("tabindex"))
			intent.putExtra("tabindex", getIntent().getIntExtra("tabindex", 0));
		startActivity(intent);
		finish();
	}
}

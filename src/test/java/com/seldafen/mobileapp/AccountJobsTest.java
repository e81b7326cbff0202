/*
 * Each test gets a fresh AppRun in setUp and closes it in tearDown, which also clears the QQ
 * sign-in and the QQ API system property. Tests drive the screens through the helpers tab, tap,
 * toast and logIn, most of which wait through run.until before acting, then check both the screen
 * and the server's maps: users, the sent codes, sessions and images. The account 13800000002
 * starts with the password shopper-2, and later steps rely on changes made by earlier ones within
 * the same test.
 */
package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.login.BindingCellPhoneActivity;
import com.seldafen.mobileapp.login.LoginMainActivity;
import com.seldafen.mobileapp.login.RetrievePasswordActivity;
import com.seldafen.mobileapp.login.ThirdPartyBindingActivity;
import com.seldafen.mobileapp.setting.AboutSaSaInfoActivity;
import com.seldafen.mobileapp.setting.LoginPasswordEditActivity;
import com.seldafen.mobileapp.setting.PhoneVerificationActivity;
import com.seldafen.mobileapp.setting.YHTSecurityCenterActivity;
import com.seldafen.mobileapp.tab.DowloadVersionDialog;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.framentTab.YHTMyInfoFrament;
import com.seldafen.mobileapp.user.YHTUserInfoEditActivity;
import com.seldafen.mobileapp.user.YHTUserSettingActivity;
import com.seldafen.mobileapp.util.dialog.MySkinWheelDialog;
import com.seldafen.mobileapp.util.dialog.PhotoSelectionMenuDialog;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.wheel.AbstractWheel;
import com.seldafen.mobileapp.util.datawidget.WheelView;
import com.tencent.connect.auth.QQToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the launcher activity through the screens' taps, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		// QQToken's sign-in is set through a static call, so it is cleared here for the next test.
		QQToken.setSignedIn(null, null);
		System.clearProperty("seldafen.qq.api");
		run.close();
	}

	/** Lets the app go on until the main tabs show a tab, then taps the tab (3: the my tab). */
	private void tab(int tab) throws Exception {
		run.until(() -> run.front instanceof MainFragmentTabActivity && run.shown() != null);
		run.tab(tab);
	}

	/** Taps the view of the screen in front once the screen shows it. */
	private void tap(int id) throws Exception {
		// Waits until the view is both found and shown, so a view that exists but is hidden is not
		// clicked.
		run.until(() -> run.front.findViewById(id) != null && run.front.findViewById(id).isShown());
		run.click(id);
	}

	/** Waits for the toast; fails if it never shows. */
	private void toast(String text) throws Exception {
		run.until(() -> ShadowToast.showedToast(text));
		// Asserted again so the test fails here, with the text as its message, if the wait ended
		// without the toast.
		assertTrue(text, ShadowToast.showedToast(text));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> user(String account) {
		// The server's record for the account, read after each step to check what was saved.
		return (Map<String, Object>) run.server.map("users").get(account);
	}

	private void logIn(String account, String password) {
		// Types and clicks without waiting, so callers make sure the log-in screen is in front
		// first.
		run.type(R.id.loginName, account);
		run.type(R.id.password, password);
		run.front.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
		run.prefs("isone", "false");
		run.launch();
		tab(3);
		run.opens(LoginMainActivity.class);
		tap(R.id.forget_password_txt);
		run.opens(RetrievePasswordActivity.class);
		run.type(R.id.phone_edit, "13800000002");
		tap(R.id.verification_txt);
		toast("验证码已经发送到您的手机，请查看");
		// The code the server sent, kept under the phone number it was sent to.
		String code = run.server.codes.get("13800000002");
		assertNotNull(code);
		run.type(R.id.verification_edit, "wrong");
		run.type(R.id.new_paw_edit, "reset-pw-9");
		run.type(R.id.new_paw_two_edit, "reset-pw-9");
		tap(R.id.save_btn);
		toast("验证码不正确");
		// The wrong code leaves the stored password as it was.
		assertEquals("shopper-2", user("13800000002").get("password"));
		run.type(R.id.verification_edit, code);
		tap(R.id.save_btn);
		toast("密码已重置，请登录");
		run.opens(LoginMainActivity.class);
		assertEquals("reset-pw-9", user("13800000002").get("password"));
		// The old password is now refused with the failed log-in toast.
		logIn("13800000002", "shopper-2");
		toast(run.app.getString(R.string.login_lable_6));
		logIn("13800000002", "reset-pw-9");
		run.opens(MainFragmentTabActivity.class);
		// The app's session id maps to the account on the server, showing that the log-in went
		// through.
		assertEquals("13800000002", run.server.sessions.get(run.app.getSessionId()));
	}

	/** From the main tabs: my tab, settings, log-out, confirmed; ends on the log-in screen. */
	private void logOut() throws Exception {
		tab(3);
		tap(R.id.setting_img);
		tap(R.id.login_out_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.hgalert_confirm_btn).performClick();
		run.opens(LoginMainActivity.class);
	}

	@Test
	public void qqSignInBindsAPhoneWhichLogsItInAfterwards() throws Exception {
		// Points the app's QQ calls at the stub server's port; tearDown clears it.
		System.setProperty("seldafen.qq.api", "http://127.0.0.1:" + run.server.port());
		run.prefs("isone", "false");
		run.launch();
		tab(3);
		run.opens(LoginMainActivity.class);
		run.tapText("QQ登录");
		// No sign-in set on QQToken yet, so the app reports QQ as not installed.
		toast("QQ is not installed");
		// a QQ user binds an account that exists
		QQToken.setSignedIn("qq-openid-2", "qq-token-2");
		run.tapText("QQ登录");
		run.opens(BindingCellPhoneActivity.class);
		// Leads to binding an existing account instead of registering the phone.
		tap(R.id.head_string_txt); // 已有账号
		run.opens(ThirdPartyBindingActivity.class);
		logIn("13800000002", "shopper-2");
		toast("绑定成功");
		run.opens(MainFragmentTabActivity.class);
		assertEquals("13800000002", run.server.sessions.get(run.app.getSessionId()));
		// afterwards the QQ sign-in alone logs the bound account in
		logOut();
		QQToken.setSignedIn("qq-openid-2", "qq-token-2");
		run.tapText("QQ登录");
		run.opens(MainFragmentTabActivity.class);
		assertEquals("13800000002", run.server.sessions.get(run.app.getSessionId()));
		// another QQ user registers a new phone, which logs in
		logOut();
		QQToken.setSignedIn("qq-openid-1", "qq-token-1");
		run.tapText("QQ登录");
		run.opens(BindingCellPhoneActivity.class);
		run.type(R.id.phone_edit, "13900000001");
		tap(R.id.verification_txt);
		// The sent code appears in the server's map; no toast is waited for here.
		run.until(() -> run.server.codes.containsKey("13900000001"));
		run.type(R.id.verification_edit, "wrong");
		tap(R.id.confirm_btn);
		toast("验证码不正确");
		run.type(R.id.verification_edit, run.server.codes.get("13900000001"));
		tap(R.id.confirm_btn);
		// After the code is accepted, the same flow asks for a new password, seen in the title.
		run.until(() -> run.text(R.id.head_title_txt).equals("创建密码"));
		run.type(R.id.new_paw_edit, "qq-pw-123");
		run.type(R.id.new_paw_two_edit, "qq-pw-123");
		tap(R.id.save_btn);
		// The app keeps the QQ openid with a QQ_ prefix as its account, while the server's session
		// belongs to the bound phone.
		run.until(() -> "QQ_qq-openid-1".equals(run.app.getMyaccount()));
		assertEquals("13900000001", run.server.sessions.get(run.app.getSessionId()));
		assertEquals("QQ Lily", run.app.getUserName());
		assertEquals("qq-pw-123", user("13900000001").get("password"));
		// a QQ user who skips the binding (back key) is logged in as the QQ account: the my tab shows its name
		logOut();
		QQToken.setSignedIn("qq-openid-3", "qq-token-3");
		run.tapText("QQ登录");
		run.opens(BindingCellPhoneActivity.class);
		// The back key skips the binding, and the QQ account stays logged in.
		run.front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tab(3);
		run.see("QQ Ann");
	}

	@Test
	public void profileSavesAndShowsAgainWithTheUploadedAvatar() throws Exception {
		run.prefs("isone", "false", "user", "13800000002", "pwa", "shopper-2");
		run.launch();
		tab(3);
		tap(R.id.setting_img);
		run.opens(YHTUserSettingActivity.class);
		// no birthday yet: the picker's first day and the first skin type show, and a save untouched keeps them
		for (int open = 0; open < 2; open++) {
			tap(R.id.user_edit_layout);
			run.opens(YHTUserInfoEditActivity.class);
			run.until(() -> run.text(R.id.year_txt).equals("1900"));
			assertEquals(Arrays.asList("Shopper", "1900", "01", "01", "干性皮肤"), Arrays.asList(run.text(R.id.user_nick),
					run.text(R.id.year_txt), run.text(R.id.month_txt), run.text(R.id.day_txt), run.text(R.id.fuzhi_txt)));
			tap(R.id.sumbit_btn);
			run.opens(YHTUserSettingActivity.class);
			assertEquals("1900-01-01", user("13800000002").get("birthday"));
		}
		tap(R.id.user_edit_layout);
		run.opens(YHTUserInfoEditActivity.class);
		Activity edit = run.front;
		run.until(() -> run.text(R.id.user_nick).equals("Shopper"));
		assertEquals("先生", run.text(R.id.sex_txt));
		// an empty nickname is refused
		run.type(R.id.user_nick, "");
		tap(R.id.sumbit_btn);
		toast("修改失败");
		assertEquals("Shopper", user("13800000002").get("username"));
		run.type(R.id.user_nick, "Lily");
		tap(R.id.sex_txt);
		// Item 0 of the sex dialog, which the final check shows as 女士.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 女士
		tap(R.id.year_txt);
		View birthday = shadowOf(run.app).getLatestPopupWindow().getContentView();
		((WheelView) birthday.findViewById(R.id.year)).setCurrentItem(1995 - 1900);
		((WheelView) birthday.findViewById(R.id.month)).setCurrentItem(6);
		((WheelView) birthday.findViewById(R.id.day)).setCurrentItem(8);
		birthday.findViewById(R.id.birthday_submit).performClick();
		tap(R.id.fuzhi_txt);
		run.opens(MySkinWheelDialog.class);
		((AbstractWheel) run.front.findViewById(R.id.id_myskin)).setCurrentItem(4);
		tap(R.id.complete_txt);
		run.opens(YHTUserInfoEditActivity.class);
		assertEquals("外油内干皮肤", run.text(R.id.fuzhi_txt));

		// the avatar: a picture picked from the gallery (the test stands in for it) is uploaded
		tap(R.id.user_img_layout);
		run.opens(PhotoSelectionMenuDialog.class);
		run.find("从相册选择").performClick();
		// The gallery pick is taken from the edit screen's started-for-result list, and the same
		// start is drained from the app's list.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(run.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Writes a 40 by 40 JPEG to the EXTRA_OUTPUT path the app asked the gallery to fill.
		try (FileOutputStream out = new FileOutputStream(
				((android.net.Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		run.opens(YHTUserInfoEditActivity.class);
		// Hands the pick back to the edit screen as a successful result, which starts the upload.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		// Waits until the server holds an image and the app's avatar path equals the one stored
		// for the user.
		run.until(() -> !run.server.images.isEmpty() && run.app.getUserimg().equals(user("13800000002").get("userimg")));
		String avatar = run.app.getUserimg();
		assertEquals(avatar, user("13800000002").get("userimg"));
		byte[] kept = run.server.images.get(avatar);
		assertTrue(kept.length > 0);
		// Fetches the avatar back over HTTP and checks that it matches the stored bytes exactly.
		try (InputStream in = new URL("http://127.0.0.1:" + run.server.port() + avatar).openStream()) {
			assertTrue(Arrays.equals(kept, in.readAllBytes()));
		}

		tap(R.id.sumbit_btn);
		toast("修改成功");
		run.opens(YHTUserSettingActivity.class);
		assertEquals("Lily", user("13800000002").get("username"));
		assertEquals("1995-07-09", user("13800000002").get("birthday"));
		assertEquals("4", user("13800000002").get("skintype"));
		tap(R.id.user_edit_layout);
		run.opens(YHTUserInfoEditActivity.class);
		run.until(() -> run.text(R.id.user_nick).equals("Lily"));
		assertEquals(Arrays.asList("Lily", "女士", "1995", "07", "09", "外油内干皮肤"), Arrays.asList(run.text(R.id.user_nick),
				run.text(R.id.sex_txt), run.text(R.id.year_txt), run.text(R.id.month_txt), run.text(R.id.day_txt), run.text(R.id.fuzhi_txt)));
		run.pressBack();
		run.opens(YHTUserSettingActivity.class);
		run.pressBack();
		run.opens(MainFragmentTabActivity.class);
		assertEquals("Lily", run.text(R.id.user_name_txt));
	}

	@Test
	public void securityCenterVerifiesThePhoneAndChangesThePassword() throws Exception {
		run.prefs("isone", "false", "user", "13800000002", "pwa", "shopper-2");
		run.launch();
		tab(3);
		tap(R.id.setting_img);
		tap(R.id.security_center_layout);
		run.opens(YHTSecurityCenterActivity.class);
		// Both rows start unverified.
		run.until(() -> run.text(R.id.phone_more_txt).equals("立即验证"));
		assertEquals("立即验证", run.text(R.id.email_more_txt));
		tap(R.id.phone_layout);
		run.opens(PhoneVerificationActivity.class);
		// The phone number goes into the field with the email_edit id.
		run.type(R.id.email_edit, "13900000002");
		tap(R.id.verification_txt);
		run.until(() -> run.server.codes.containsKey("13900000002"));
		run.type(R.id.verification_edit, "wrong");
		tap(R.id.confirm_btn);
		toast("验证码不正确");
		run.type(R.id.verification_edit, run.server.codes.get("13900000002"));
		tap(R.id.confirm_btn);
		toast("验证成功");
		run.opens(YHTSecurityCenterActivity.class);
		run.until(() -> run.text(R.id.phone_more_txt).equals("已验证"));
		assertEquals("已验证", run.text(R.id.phone_more_txt));
		assertEquals("立即验证", run.text(R.id.email_more_txt));
		// The verified phone is stored on the logged-in account's record.
		assertEquals("13900000002", user("13800000002").get("phoneNum"));

		tap(R.id.login_pwa_layout);
		run.opens(LoginPasswordEditActivity.class);
		run.type(R.id.old_paw_edit, "shopper-2");
		run.type(R.id.new_paw_edit, "changed-pw-7");
		run.type(R.id.new_paw_two_edit, "changed-pw-7");
		tap(R.id.save_btn);
		toast(run.app.getString(R.string.seting_lable_5));
		run.opens(YHTSecurityCenterActivity.class);
		assertEquals("changed-pw-7", user("13800000002").get("password"));
		// The new password is also written to the perference preferences under pwa, next to the
		// stored account.
		assertEquals("changed-pw-7", run.app.getSharedPreferences("perference", Context.MODE_PRIVATE).getString("pwa", ""));
		run.pressBack();
		run.opens(YHTUserSettingActivity.class);
		run.pressBack();
		// Two back presses return to the main tabs, where logOut starts.
		logOut();
		logIn("13800000002", "shopper-2");
		toast(run.app.getString(R.string.login_lable_6));
		logIn("13800000002", "changed-pw-7");
		run.opens(MainFragmentTabActivity.class);
		assertEquals("13800000002", run.server.sessions.get(run.app.getSessionId()));
	}

	@Test
	public void myTabShowsTheMembersNamePointsAndUnreadNotices() throws Exception {
		run.prefs("isone", "false");
		run.launch();
		tab(3);
		run.opens(LoginMainActivity.class);
		Activity login = run.front;
		// Toasts counted before the tries, so only new ones are compared.
		int toasts = ShadowToast.shownToastCount();
		// The first two tries fail the app's own length checks; only the third reaches the server.
		logIn("1", "PASSWORD_PLACEHOLDER"); // too short a name or password: not sent
		logIn("demo_user", "x");
		logIn("demo_user", "wrong-password");
		toast(run.app.getString(R.string.login_lable_6));
		run.settle();
		// Exactly one new toast: the server's refusal of the third try.
		assertEquals("only the last try was sent and refused", toasts + 1, ShadowToast.shownToastCount());
		// A failed log-in keeps the same log-in screen in front.
		assertSame(login, run.front);
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		run.until(() -> run.front instanceof MainFragmentTabActivity && run.shown() != null);
		assertTrue("the tab chosen", run.shown() instanceof YHTMyInfoFrament);
		// The nickname, the points and the unread notice count all appear on the my tab.
		run.see("Demo").see("520").see("2");
		assertEquals("2", run.text(R.id.notice_new_txt));
		assertEquals(520, run.app.getMyPoint());
		assertEquals("Demo", MyApp.getNickname());
	}

	@Test
	public void settingsClearTheCacheToggleNoticesShowAboutAndLogOut() throws Exception {
		// The server offers version 2 with a description, and the launch shows it in
		// DowloadVersionDialog.
		run.server.map("version").put("versionCode", 2);
		run.server.map("version").put("des", "新版本上线");
		run.prefs("isone", "false", "user", "13800000002", "pwa", "shopper-2");
		run.launch();
		run.opens(DowloadVersionDialog.class);
		run.see("新版本上线");
		tap(R.id.cancel);
		tab(3);
		// A 2048-byte file in ImageLoader's disk cache makes the shown size more than 0B.
		try (FileOutputStream cached = new FileOutputStream(new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached"))) {
			cached.write(new byte[2048]); // an image the app cached
		}
		tap(R.id.setting_img);
		run.opens(YHTUserSettingActivity.class);
		assertFalse(run.text(R.id.disk_size_txt).equals("0B"));
		tap(R.id.cache_layout);
		// Confirming the clear empties the cache, and the size shown becomes 0B.
		ShadowDialog.getLatestDialog().findViewById(R.id.hgalert_confirm_btn).performClick();
		assertEquals("0B", run.text(R.id.disk_size_txt));
		ToggleButton notice = (ToggleButton) run.front.findViewById(R.id.toggle_btn);
		notice.performClick();
		// The toggle's state is saved as the string "true" under isNotice.
		assertEquals("true", run.app.getSharedPreferences("perference", Context.MODE_PRIVATE).getString("isNotice", ""));
		tap(R.id.about_sasa_layout);
		run.opens(AboutSaSaInfoActivity.class);
		run.pressBack();
		run.opens(YHTUserSettingActivity.class);
		// log-out asked and cancelled: still logged in
		tap(R.id.login_out_layout);
		// Cancelling the dialog keeps the user logged in.
		ShadowDialog.getLatestDialog().findViewById(R.id.hgalert_cancel_btn).performClick();
		assertTrue(run.app.isLogin());
		tap(R.id.login_out_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.hgalert_confirm_btn).performClick();
		run.opens(LoginMainActivity.class);
		assertFalse(run.app.isLogin());
	}
}

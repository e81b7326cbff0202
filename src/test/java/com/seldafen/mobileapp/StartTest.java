/*
 * Tests that start the app from its launcher activity and check how the start goes on from the
 * stored preferences and the network state. Each test gets a fresh AppRun, seeds preferences
 * before launch, and waits on conditions with until rather than fixed delays.
 */
package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start through StartMainActivity as the manifest launches it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Created in setUp and closed in tearDown, so no app state or server state carries over
	 * between tests.
	 */
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.close();
	}

	private String pref(String key) {
		// Reads the "perference" file, where a missing key comes back as "" rather than null, so
		// an unset key is checked against "".
		return run.app.getSharedPreferences("perference", Context.MODE_PRIVATE).getString(key, "");
	}

	@Test
	public void firstLaunchAnimatesThenGuideGoesOnToLogIn() throws Exception {
		// Taken before the launch, so the elapsed-time check covers the whole splash.
		long launched = SystemClock.uptimeMillis();
		Activity start = run.launch().front;
		run.until(() -> run.front instanceof GuideActivity);
		// the guide opens once the splash's fade-in (100 ms delay + 2000 ms) has run to its end
		assertTrue(SystemClock.uptimeMillis() - launched >= 2100);
		// An alpha of exactly 1 shows the fade ran to its end instead of being cut short.
		assertEquals(1f, start.findViewById(R.id.guide_picture).getAlpha(), 0f);
		assertTrue(start.isFinishing());
		assertEquals("false", pref("isone"));
		ViewPager pager = (ViewPager) run.front.findViewById(R.id.guide_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		run.front.findViewById(R.id.guide_start).performClick();
		// Logging in happens asynchronously, so the test waits until a session id appears.
		run.until(() -> run.app.getSessionId() != null);
		assertEquals("demo_user", run.app.getMyaccount());
	}

	@Test
	public void laterLaunchLogsInAsTheDemoAccount() throws Exception {
		// With isone set to "false" and no stored user, the launch logs in as the demo account,
		// and the user key stays unset.
		run.prefs("isone", "false");
		run.launch().until(() -> run.app.getSessionId() != null);
		assertEquals("demo_user", run.server.sessions.get(run.app.getSessionId()));
		assertEquals("demo_user", run.app.getMyaccount());
		assertEquals("Demo", run.app.getUserName());
		assertEquals("", pref("user"));
	}

	@Test
	public void refusedStoredPasswordIsTold() throws Exception {
		// A stored user with a password the server refuses, so login fails, the login_lable_6
		// toast shows and no session is set.
		run.prefs("isone", "false", "user", "13800000002", "pwa", "old-password");
		run.launch().until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(run.app.getString(R.string.login_lable_6), ShadowToast.getTextOfLatestToast());
		assertNull(run.app.getSessionId());
	}

	@Test
	public void noNetworkDialogClosesTheApp() throws Exception {
		run.prefs("isone", "false");
		// A null active network makes the start see no connection, so it shows the alert dialog
		// instead of logging in.
		shadowOf(run.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		run.launch().until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals("网络不通哦，请检查是否连接网络",
				((TextView) dlg.findViewById(R.id.hgalert_title_txt)).getText().toString());
		dlg.findViewById(R.id.hgalert_confirm_btn).performClick();
		// Confirming the alert finishes the activity in front.
		assertTrue(run.front.isFinishing());
	}
}

package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldafen.mobileapp.login.LoginMainActivity;
import com.seldafen.mobileapp.login.RegisterAction;
import com.seldafen.mobileapp.login.RetrievePasswordActivity;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.MyTabWidget;
import com.seldafen.mobileapp.tab.framentTab.YHTHomePageFragment;
import com.seldafen.mobileapp.tab.framentTab.YHTMyInfoFrament;
import com.seldafen.mobileapp.tab.framentTab.YHTSaleFrament;
import com.seldafen.mobileapp.tab.framentTab.YHTShoppingCartFrament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main tabs and the log-in, from the app's start (StartMainActivity) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	/** Launches until the main tabs are in front with a tab's fragment shown. */
	private MainFragmentTabActivity mainTabs() throws Exception {
		run.launch().until(() -> run.front instanceof MainFragmentTabActivity && shown() != null);
		return (MainFragmentTabActivity) run.front;
	}

	/** Taps a tab of the tab bar as a user does. */
	private void tap(int tab) {
		MyTabWidget bar = (MyTabWidget) run.front.findViewById(R.id.tab_widget);
		((View) bar.getCheckedTextView(tab).getParent()).performClick();
	}

	/** Lets the app go on until the screen shows the text. */
	private void see(String text) throws Exception {
		run.until(() -> run.texts().contains(text));
		assertTrue(text, run.texts().contains(text));
	}

	/** The one fragment shown in the main tabs' tab area. */
	private Fragment shown() {
		Fragment shown = null;
		for (Fragment f : ((MainFragmentTabActivity) run.front).getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible()) {
				assertNull("one fragment shown", shown);
				shown = f;
			}
		return shown;
	}

	@Test
	public void storedAccountEndsOnHomeTabAndEachTabShowsItsFragment() throws Exception {
		run.prefs("isone", "false", "user", "13800000002", "pwa", "shopper-2");
		mainTabs();
		YHTHomePageFragment home = (YHTHomePageFragment) shown();
		run.until(() -> home.plist.size() == 3); // the products labelled 热卖
		assertEquals(3, home.plist.size());
		tap(1);
		see("Leather wallet");
		assertTrue(shown() instanceof YHTSaleFrament);
		tap(2);
		see("Rose face cream 50ml");
		assertTrue(shown() instanceof YHTShoppingCartFrament);
		tap(3);
		see("(2)"); // collected products
		assertTrue(shown() instanceof YHTMyInfoFrament);
		tap(0);
		run.until(() -> shown() == home);
		assertSame(home, shown());
	}

	@Test
	public void guestLogsInFromTheTabItChose() throws Exception {
		run.prefs("isone", "false");
		MainFragmentTabActivity guestTabs = mainTabs();
		assertTrue(shown() instanceof YHTHomePageFragment);
		tap(3);
		run.until(() -> run.front instanceof LoginMainActivity);
		Activity login = run.front;
		EditText name = (EditText) login.findViewById(R.id.loginName);
		EditText password = (EditText) login.findViewById(R.id.password);
		int toasts = ShadowToast.shownToastCount();
		name.setText("1");
		password.setText("shopper-2");
		login.findViewById(R.id.login_button).performClick();
		name.setText("13800000002");
		password.setText("x");
		login.findViewById(R.id.login_button).performClick();
		password.setText("wrong-password");
		login.findViewById(R.id.login_button).performClick();
		run.until(() -> ShadowToast.showedToast(run.app.getString(R.string.login_lable_6)));
		long settle = System.currentTimeMillis() + 1000;
		run.until(() -> System.currentTimeMillis() > settle);
		assertEquals("only the last try was sent and refused", toasts + 1, ShadowToast.shownToastCount());
		assertSame(login, run.front);
		password.setText("shopper-2");
		login.findViewById(R.id.login_button).performClick();
		run.until(() -> run.front instanceof MainFragmentTabActivity && shown() != null);
		assertTrue(guestTabs.isFinishing() && login.isFinishing());
		assertEquals("13800000002", run.app.getMyaccount());
		assertTrue(shown() instanceof YHTMyInfoFrament);
	}

	@Test
	public void logInScreenOpensRegisterAndForgottenPassword() throws Exception {
		run.prefs("isone", "false");
		mainTabs();
		tap(2);
		run.until(() -> run.front instanceof LoginMainActivity);
		Activity login = run.front;
		assertEquals("注册", ((TextView) login.findViewById(R.id.head_string_txt)).getText().toString());
		login.findViewById(R.id.head_string_txt).performClick();
		run.until(() -> run.front instanceof RegisterAction);
		assertTrue(run.front instanceof RegisterAction);
		login.findViewById(R.id.forget_password_txt).performClick();
		run.until(() -> run.front instanceof RetrievePasswordActivity);
		assertTrue(run.front instanceof RetrievePasswordActivity);
		assertFalse(login.isFinishing());
	}
}

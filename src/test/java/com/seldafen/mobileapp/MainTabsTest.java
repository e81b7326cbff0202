/*
 * Drives the app from its start through AppRun against the stub server: prefs seed the stored
 * state, and mainTabs waits until the tab activity is in front with a fragment shown. One test
 * walks all four tabs, checking each tab's fragment and a text it loads, and that going back to
 * the first tab shows the same home fragment instance. The other, with no stored account, finds
 * that the third tab leads to the log-in screen, whose header text and forgotten-password link
 * open the register and password-retrieval screens.
 */
package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.seldafen.mobileapp.login.LoginMainActivity;
import com.seldafen.mobileapp.login.RegisterAction;
import com.seldafen.mobileapp.login.RetrievePasswordActivity;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.framentTab.YHTHomePageFragment;
import com.seldafen.mobileapp.tab.framentTab.YHTMyInfoFrament;
import com.seldafen.mobileapp.tab.framentTab.YHTSaleFrament;
import com.seldafen.mobileapp.tab.framentTab.YHTShoppingCartFrament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tabs and the log-in screen, from the app's start (StartMainActivity) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		// A fresh AppRun for each test; tearDown closes it so no state carries into the next test.
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.close();
	}

	/** Launches until the main tabs are in front with a tab's fragment shown. */
	private MainFragmentTabActivity mainTabs() throws Exception {
		// Both conditions are needed because the tab activity can be in front before any fragment
		// is shown.
		run.launch().until(() -> run.front instanceof MainFragmentTabActivity && run.shown() != null);
		return (MainFragmentTabActivity) run.front;
	}

	@Test
	public void storedAccountEndsOnHomeTabAndEachTabShowsItsFragment() throws Exception {
		run.prefs("isone", "false", "user", "13800000002", "pwa", "shopper-2");
		mainTabs();
		YHTHomePageFragment home = (YHTHomePageFragment) run.shown();
		run.until(() -> home.plist.size() == 3); // the products labelled 热卖
		assertEquals(3, home.plist.size());
		run.tab(1);
		run.see("Leather wallet");
		assertTrue(run.shown() instanceof YHTSaleFrament);
		run.tab(2);
		run.see("Rose face cream 50ml");
		assertTrue(run.shown() instanceof YHTShoppingCartFrament);
		run.tab(3);
		run.see("(2)"); // collected products
		assertTrue(run.shown() instanceof YHTMyInfoFrament);
		run.tab(0);
		// The tab switch completes asynchronously, so the test waits before asserting the same
		// instance.
		run.until(() -> run.shown() == home);
		assertSame(home, run.shown());
	}

	@Test
	public void logInScreenOpensRegisterAndForgottenPassword() throws Exception {
		// No user or password is stored here, so the tab opened next leads to the log-in screen.
		run.prefs("isone", "false");
		mainTabs();
		run.tab(2);
		run.until(() -> run.front instanceof LoginMainActivity);
		Activity login = run.front;
		assertEquals("注册", ((TextView) login.findViewById(R.id.head_string_txt)).getText().toString());
		login.findViewById(R.id.head_string_txt).performClick();
		run.until(() -> run.front instanceof RegisterAction);
		assertTrue(run.front instanceof RegisterAction);
		// The earlier reference is used because run.front is now the register screen; the log-in
		// screen stays underneath and is not finishing.
		login.findViewById(R.id.forget_password_txt).performClick();
		run.until(() -> run.front instanceof RetrievePasswordActivity);
		assertTrue(run.front instanceof RetrievePasswordActivity);
		assertFalse(login.isFinishing());
	}
}

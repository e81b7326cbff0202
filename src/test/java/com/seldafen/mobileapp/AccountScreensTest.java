package com.seldafen.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.seldafen.mobileapp.setting.EmailVerificationActivity;
import com.seldafen.mobileapp.setting.SelectClassWheelDialog;
import com.seldafen.mobileapp.setting.ThirdPartyBindingLoginActivity;
import com.seldafen.mobileapp.user.YHTMyBrowseRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account screens that no job test reaches open from the intents their callers build and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static void open(Intent intent, int viewId) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
		assertNotNull(cls.getSimpleName(), screen.get().findViewById(viewId));
		assertFalse(cls.getSimpleName(), screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	private static Intent to(Class<?> cls) {
		return new Intent().setClassName("com.seldafen.mobileapp", cls.getName());
	}

	@Test
	public void screensShowTheirLayouts() throws Exception {
		// The callers of these (security center, contact us, my-info and log-in screens) build plain intents.
		open(to(EmailVerificationActivity.class), R.id.verification_edit);
		open(to(SelectClassWheelDialog.class).putExtra("type", "one"), R.id.wheel_view);
		open(to(YHTMyBrowseRecordActivity.class), R.id.list_view);
		open(to(ThirdPartyBindingLoginActivity.class), R.id.qq_login_layout);
	}
}

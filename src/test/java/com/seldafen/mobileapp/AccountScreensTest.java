package com.seldafen.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seldafen.mobileapp.setting.ThirdPartyBindingLoginActivity;
import com.seldafen.mobileapp.setting.YHTContactUsActivity;
import com.seldafen.mobileapp.setting.YHTSecurityCenterActivity;
import com.seldafen.mobileapp.user.YHTMyBrowseRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screens that no job test reaches open from the intents their callers build and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static Activity open(Intent intent, int viewId) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		assertNotNull(cls.getSimpleName(), a.findViewById(viewId));
		assertFalse(cls.getSimpleName(), a.isFinishing());
		return a;
	}

	private static Intent to(Class<?> cls) {
		return new Intent().setClassName("com.seldafen.mobileapp", cls.getName());
	}

	/** The intent that a click on the view starts. */
	private static Intent click(Activity a, int viewId) {
		a.findViewById(viewId).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void screensShowTheirLayouts() throws Exception {
		// The callers of these (settings, my-info and log-in screens) build plain intents.
		Activity security = open(to(YHTSecurityCenterActivity.class), R.id.email_layout);
		open(click(security, R.id.email_layout), R.id.verification_edit);
		Activity contact = open(to(YHTContactUsActivity.class), R.id.user_info_layout);
		open(click(contact, R.id.item_one_layout), R.id.wheel_view);
		open(to(YHTMyBrowseRecordActivity.class), R.id.list_view);
		open(to(ThirdPartyBindingLoginActivity.class), R.id.qq_login_layout);
	}
}

package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.seldafen.mobileapp.shopingcart.MyOrderManageActivity;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main-tab cycle's screens that no job test reaches open from the intent their callers build,
 *  signed in against the stub server, show their layouts and stay open once the server has answered. */
@RunWith(RobolectricTestRunner.class)
public class CycleScreensTest {

	private static void open(Class<? extends Activity> c, Intent i, int viewId) throws Exception {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup();
		Activity a = screen.get();
		for (int n = 0; n < 15; n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertNotNull(c.getSimpleName(), a.findViewById(viewId));
		assertFalse(c.getSimpleName(), a.isFinishing());
		screen.pause().stop().destroy();
	}

	private static Intent extras(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2)
			b.putString((String) kv[i], (String) kv[i + 1]);
		return new Intent().putExtras(b);
	}

	@Test
	public void screensOpen() throws Exception {
		AppRun run = new AppRun();
		try {
			run.server.sessions.put("cycle", "demo_user");
			run.app.setSessionId("cycle");
			run.app.setMemberid("10001");
			run.app.setPfprofileId("10001");
			run.app.setMyaccount("demo_user");
			// nothing that a user reaches from the start opens these: only MyOrderManageActivity opens the check-out of an
			// order, and only MainFragmentTabActivity.openMyOrder, which nothing calls, opens it
			Object[][] table = {
				{MyOrderManageActivity.class, extras("tag", "0"), R.id.list_view},
				{SettlementActivity.class, extras("orderno", "E1001"), R.id.plist_layout},
			};
			StringBuilder failed = new StringBuilder();
			for (Object[] row : table)
				try {
					open((Class<? extends Activity>) row[0], (Intent) row[1], (Integer) row[2]);
				} catch (Throwable t) {
					t.printStackTrace();
					failed.append(((Class<?>) row[0]).getSimpleName()).append(": ").append(t).append('\n');
				}
			assertEquals(failed.toString(), 0, failed.length());
		} finally {
			run.server.stop();
		}
	}
}

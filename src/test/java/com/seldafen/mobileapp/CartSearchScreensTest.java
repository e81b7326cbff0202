/*
 * Opens one cart screen under Robolectric from the intent its caller would build, lets the main
 * looper run the screen's delayed work, and checks that the expected layout view exists and the
 * activity is not finishing. A comment popup is then shown over that screen and its text field is
 * checked. open turns key/value extras into an intent and hands it to show, which builds, advances
 * and checks the activity.
 */
package com.seldafen.mobileapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldafen.mobileapp.shopingcart.PlayDialog;
import com.seldafen.mobileapp.util.dialog.AddCommentWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The cart group's screens that no job test reaches open from their callers' intent and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class CartSearchScreensTest {

	private Activity open(Class<? extends Activity> c, int viewId, Object... extras) {
		Intent intent = new Intent();
		// Extras are read as pairs, the key at each even index and its value next, so ("tag",
		// "xianjin") becomes a String extra; an odd count fails on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
			else if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
			else if (v instanceof Float) intent.putExtra((String) extras[i], (Float) v);
			else intent.putExtra((String) extras[i], (java.io.Serializable) v);
		}
		return show(c, intent, viewId);
	}

	private Activity show(Class<? extends Activity> c, Intent intent, int viewId) {
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		// The paused main looper's clock moves on one second, so runnables posted with a delay run
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the screens' delayed loads
		assertNotNull(c.getSimpleName(), a.findViewById(viewId));
		assertFalse(c.getSimpleName(), a.isFinishing());
		return a;
	}

	@Test
	public void screensOpen() {
		Activity play = open(PlayDialog.class, R.id.xianjin_layout, "tag", "xianjin");
		// The popup is built on the opened screen with two null arguments.
		AddCommentWindow comment = new AddCommentWindow(play, null, null);
		comment.showAtLocation(play.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
		assertTrue(comment.isShowing());
		assertNotNull(comment.getContentView().findViewById(R.id.addComment_et));
	}
}

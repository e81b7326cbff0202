/*
 * Tests that build two order and product activities directly from the intents their callers would
 * send, rather than by tapping through the app. Both tests go through open(), which binds the
 * intent to the activity class, starts the screen, runs its queued work, asserts on it and then
 * tears it down.
 */
package com.seldafen.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldafen.mobileapp.order.*;
import com.seldafen.mobileapp.product.ProductImageGalleryActivity;
import com.seldafen.mobileapp.util.dataobject.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The order and product screens that no job test reaches open from the intent their callers build and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OrderProductScreensTest {

	private static void open(Class<? extends Activity> c, Intent i, int viewId) {
		// setClass aims the caller's bare intent at the activity under test, and setup() takes the
		// screen through create, start and resume.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup();
		// Draining the main looper runs work posted during startup, so a screen that finishes
		// itself from such work fails the isFinishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(c.getSimpleName(), screen.get().findViewById(viewId));
		assertFalse(c.getSimpleName(), screen.get().isFinishing());
		// Destroying the screen also runs its teardown code, and no activity is left alive after
		// the test.
		screen.pause().stop().destroy();
	}

	private static YHTOrderObj order() {
		CartDetailed g = new CartDetailed();
		g.setType("goods");
		g.setPname("保湿乳液");
		g.setPrice("12.50");
		g.setNum("1");
		g.setImgurl("/p.jpg");
		YHTOrderObj o = new YHTOrderObj();
		o.setOrderNo("E1");
		o.setOrderDate("2015年05月08日 10:00");
		o.setOrderType("3");
		o.setGoodslist(new ArrayList<>(Arrays.asList(g)));
		o.setTracklist(new ArrayList<TrackObj>());
		return o;
	}

	@Test
	public void orderScreensOpen() {
		open(EvaluationEditActivity.class, new Intent().putExtra("item", order()), R.id.list_view);
	}

	@Test
	public void productScreensOpen() {
		GalleryImage g = new GalleryImage();
		g.setUrl("http://127.0.0.1/p.jpg");
		// The list holds the same image twice, so index 1 is a valid position in it.
		ArrayList<GalleryImage> images = new ArrayList<>(Arrays.asList(g, g));
		open(ProductImageGalleryActivity.class, new Intent().putExtra("index", 1).putExtra("imglist", images), R.id.pic_gallery);
	}
}

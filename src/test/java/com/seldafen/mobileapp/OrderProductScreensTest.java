package com.seldafen.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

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

/** The order and product screens that no job test reaches open from the intent their callers build and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OrderProductScreensTest {

	private static Activity open(Class<? extends Activity> c, Intent i, int viewId) {
		Activity a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(c.getSimpleName(), a.findViewById(viewId));
		assertFalse(c.getSimpleName(), a.isFinishing());
		return a;
	}

	/** The fragments' own hosts belong to the main-tab cycle: a plain FragmentActivity holds them. */
	private static void host(Fragment f, int viewId) {
		FragmentActivity a = (FragmentActivity) open(FragmentActivity.class, new Intent(), android.R.id.content);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(f.getClass().getSimpleName(), f.getView().findViewById(viewId));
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
		host(HtmlWebViewFragment.newInstance("2"), R.id.webview1);
	}

	@Test
	public void productScreensOpen() {
		GalleryImage g = new GalleryImage();
		g.setUrl("http://127.0.0.1/p.jpg");
		ArrayList<GalleryImage> images = new ArrayList<>(Arrays.asList(g, g));
		open(ProductImageGalleryActivity.class, new Intent().putExtra("index", 1).putExtra("imglist", images), R.id.pic_gallery);
	}
}

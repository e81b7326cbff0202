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
import com.seldafen.mobileapp.product.ArrivalNoticeDialog;
import com.seldafen.mobileapp.product.EvaluationListActivity;
import com.seldafen.mobileapp.product.ProductDetailedTabActivity;
import com.seldafen.mobileapp.product.ProductImageGalleryActivity;
import com.seldafen.mobileapp.util.dataobject.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen of the order/product group opens from the intent its callers build and shows its layout. */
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

	private static YHTComment comment() {
		YHTComment c = new YHTComment();
		c.setName("保湿乳液");
		c.setPrice("12.5");
		c.setPimg("/p.jpg");
		c.setCreatetime("1430000000");
		c.setScore("4");
		c.setOrderno("E1");
		return c;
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
		Intent withOrder = new Intent().putExtra("item", order());
		open(EvaluationEditActivity.class, withOrder, R.id.list_view);
		open(OrderApplicationForSaleActivity.class, withOrder, R.id.goods_listview);
		open(EvaluationAddActivity.class, new Intent().putExtra("item", comment())
				.putExtra("orderno", "E1").putExtra("ordertime", "2015年05月08日 10:00"), R.id.submit_btn);
		open(EvaluationDetailedActivity.class, new Intent().putExtra("item", comment()), R.id.ratingbar);
		OrderDetail d = new OrderDetail();
		d.setConsignee(new ConsigneeObj());
		host(MyOrderTrackDetailedFragment.newInstance(order(), d), R.id.track_listview);
		host(MyOrderFragment.newInstance("1"), R.id.list_view);
		host(MyEvaluationListFragment.newInstance("1"), R.id.list_view);
		host(HtmlWebViewFragment.newInstance("2"), R.id.webview1);
	}

	@Test
	public void productScreensOpen() {
		ProductInfo p = new ProductInfo();
		p.setId("2");
		p.setGoodsid("1");
		open(ArrivalNoticeDialog.class, new Intent().putExtra("product", p), R.id.email_txt);
		GalleryImage g = new GalleryImage();
		g.setUrl("http://127.0.0.1/p.jpg");
		ArrayList<GalleryImage> images = new ArrayList<>(Arrays.asList(g, g));
		open(ProductImageGalleryActivity.class, new Intent().putExtra("index", 1).putExtra("imglist", images), R.id.pic_gallery);
		open(EvaluationListActivity.class, new Intent().putExtra("goodsid", "1").putExtra("ecstoreid", "2"), R.id.list_view);
		evaluationObj e = new evaluationObj();
		e.setIsBest("true");
		e.setEvaImages(images);
		open(com.seldafen.mobileapp.product.EvaluationDetailedActivity.class, new Intent().putExtra("item", e), R.id.list_view);
		p.setName("保湿乳液");
		open(ProductDetailedTabActivity.class, new Intent().putExtra("index", 0).putExtra("product", p), R.id.size_list_layout);
		Productpice pic = new Productpice();
		pic.setImg("/d.jpg");
		p.setDeatilpics(new ArrayList<>(Arrays.asList(pic)));
		open(ProductDetailedTabActivity.class, new Intent().putExtra("index", 3).putExtra("product", p), R.id.list_view);
	}
}

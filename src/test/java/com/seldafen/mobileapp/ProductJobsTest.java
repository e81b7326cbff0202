package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seldafen.mobileapp.product.EvaluationDetailedActivity;
import com.seldafen.mobileapp.product.EvaluationListActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.product.ProductDetailedTabActivity;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.shopingcart.ShoppingCartDialog;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.framentTab.YHTHomePageFragment;
import com.seldafen.mobileapp.user.YHTMyCollectionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A product's detail, its specs and cart, collecting it and its evaluations, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ProductJobsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.close();
	}

	/** Starts the app signed in as the shopper and opens a home-tab product's detail. */
	private ProductDetailedActivity detail(String name) throws Exception {
		run.prefs("isone", "false", "user", "13800000002", "pwa", "shopper-2");
		run.launch().until(() -> run.front instanceof MainFragmentTabActivity && home() != null && home().plist.size() > 0);
		tapRow(name, 0);
		run.until(() -> run.front instanceof ProductDetailedActivity && run.texts().contains(name));
		return (ProductDetailedActivity) run.front;
	}

	private YHTHomePageFragment home() {
		for (Object f : ((MainFragmentTabActivity) run.front).getSupportFragmentManager().getFragments())
			if (f instanceof YHTHomePageFragment)
				return (YHTHomePageFragment) f;
		return null;
	}

	/** Taps the row of a list on the screen in front that shows the text (the nth such row). */
	private void tapRow(String text, int nth) throws Exception {
		for (AbsListView list : lists(run.front.getWindow().getDecorView(), new ArrayList<>())) {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				if (shows(adapter.getView(i, null, list), text) && nth-- == 0) {
					list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
					run.until(() -> true);
					return;
				}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Whether a row of a list on the screen in front (shown or scrolled to) shows the text. */
	private boolean hasRow(String text) {
		for (AbsListView list : lists(run.front.getWindow().getDecorView(), new ArrayList<>()))
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (shows(list.getAdapter().getView(i, null, list), text))
					return true;
		return false;
	}

	private static List<AbsListView> lists(View v, List<AbsListView> found) {
		if (v instanceof AbsListView)
			found.add((AbsListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				lists(((ViewGroup) v).getChildAt(i), found);
		return found;
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The host draws no frames: runs a view pager's scroll to the page it was set to, as drawing does. */
	private void settle(int pagerId) throws Exception {
		ViewPager pager = (ViewPager) run.front.findViewById(pagerId);
		run.until(() -> {
			pager.computeScroll();
			return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
		});
	}

	/** The shopper's list in a part of the server's data (carts, collections). */
	private List<Object> mine(String part) {
		return (List<Object>) run.server.map(part).get("13800000002");
	}

	/** The detail's 规格参数, 实拍评价 and 图文详情 pages; a tap on the review list's header opens nothing. */
	@Test
	public void detailTabsShowAttributesAndReviews() throws Exception {
		detail("Rose face cream 50ml");
		run.click(R.id.product_size_layout);
		run.opens(ProductDetailedTabActivity.class);
		run.see("原产国家:").see("法国（具体产地以收到实物为准）").see("Seldafen");
		Activity tabs = run.front;
		run.click(R.id.text3);
		settle(R.id.pager);
		run.see("碟丽美， 你值得拥有 ！");
		View reviews = run.find("碟丽美， 你值得拥有 ！");
		while (!(reviews instanceof PullToRefreshListView))
			reviews = (View) reviews.getParent();
		run.pull(reviews); // a pull reloads them and lets go
		assertFalse(((PullToRefreshListView) reviews).isRefreshing());
		run.see("碟丽美， 你值得拥有 ！");
		tapRow("最佳评价", 1); // the header row above the reviews
		assertSame(tabs, run.front);
		tapRow("碟丽美， 你值得拥有 ！", 0);
		run.opens(EvaluationDetailedActivity.class).see("评价详情").see("sample_user");
		// a second product: its photos load from the server, its specs page shows its own attributes
		run.goBack().goBack().goBack();
		tapRow("保湿乳液", 0);
		run.opens(ProductDetailedActivity.class).see("保湿乳液");
		ImageView photo = (ImageView) run.front.findViewById(R.id.pic_one);
		run.until(() -> photo.getDrawable() != null);
		assertNotNull(photo.getDrawable());
		run.click(R.id.product_size_layout);
		run.opens(ProductDetailedTabActivity.class).see("原产国家:").see("日本（具体产地以收到实物为准）").see("莎丽").see("100ml");
		run.click(R.id.text1); // 图文详情: its photo, from the server
		settle(R.id.pager);
		ImageView detailPhoto = (ImageView) run.front.findViewById(R.id.news_pic);
		run.until(() -> detailPhoto.isShown() && detailPhoto.getDrawable() != null);
		assertTrue(detailPhoto.isShown());
		assertNotNull(detailPhoto.getDrawable());
	}

	/** A spec chosen in the dialog goes to the cart, up to its stock; the badge and the cart tab follow. */
	@Test
	public void chosenSpecGoesToTheCartUpToItsStock() throws Exception {
		ProductDetailedActivity detail = detail("Rose face cream 50ml");
		TextView badge = (TextView) detail.findViewById(R.id.number_txt);
		assertEquals("2", badge.getText().toString());
		assertEquals("已选择   50ml", ((TextView) detail.findViewById(R.id.select_lable_txt)).getText().toString());
		run.click(R.id.add_cart_layout);
		run.opens(ShoppingCartDialog.class).see("(库存:20件)");
		run.tapText("100ml");
		run.see("(库存:2件)").see("Rose face cream 100ml").see("￥99.00");
		run.tapText("确定");
		run.until(() -> run.front == detail && badge.getText().toString().equals("3"));
		assertEquals("3", badge.getText().toString());
		Map<String, Object> line = (Map<String, Object>) mine("carts").get(1);
		assertEquals("P1-100", line.get("productid"));
		assertEquals("100ml", line.get("spec"));
		assertEquals(1.0, Double.parseDouble(String.valueOf(line.get("num"))), 0);
		// two more would pass its stock of 2: the dialog stops at 2, the server refuses the add, the cart stays
		run.click(R.id.add_cart_layout);
		run.opens(ShoppingCartDialog.class);
		run.tapText("100ml");
		run.click(R.id.add_number_btn);
		assertEquals("2", ((TextView) run.front.findViewById(R.id.number_txt)).getText().toString());
		assertFalse(run.front.findViewById(R.id.add_number_btn).isEnabled());
		run.click(R.id.delete_number_btn); // one less: + takes taps again
		assertEquals("1", ((TextView) run.front.findViewById(R.id.number_txt)).getText().toString());
		assertTrue(run.front.findViewById(R.id.add_number_btn).isEnabled());
		run.click(R.id.add_number_btn);
		run.tapText("确定");
		run.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(2, mine("carts").size());
		assertEquals(1.0, Double.parseDouble(String.valueOf(line.get("num"))), 0);
		// from a page opened from a page opened from this one: the pages below take no part in its add
		tapRow("Green tea toner 200ml", 0);
		run.until(() -> run.front instanceof ProductDetailedActivity && run.texts().contains("￥39.00"));
		ProductDetailedActivity toner = (ProductDetailedActivity) run.front;
		tapRow("Rose face cream 50ml", 0);
		run.until(() -> run.front instanceof ProductDetailedActivity && run.front != toner && run.texts().contains("Rose face cream 50ml"));
		run.click(R.id.add_cart_layout);
		run.opens(ShoppingCartDialog.class).tapText("确定"); // 50ml
		Map<String, Object> first = (Map<String, Object>) mine("carts").get(0);
		run.until(() -> Double.parseDouble(String.valueOf(first.get("num"))) > 2).settle();
		assertEquals(3.0, Double.parseDouble(String.valueOf(first.get("num"))), 0);
		run.goBack().until(() -> run.front == toner);
		run.click(R.id.add_cart_layout).until(() -> mine("carts").size() == 3);
		assertEquals("P2", ((Map<String, Object>) mine("carts").get(2)).get("productid"));
		run.goBack().until(() -> run.front == detail);
		run.click(R.id.card_layout);
		run.opens(MainFragmentTabActivity.class).see("Rose face cream 100ml");
	}

	/** Collect on the detail, the my tab and the collection list follow; un-collect there. */
	@Test
	public void collectAndUncollect() throws Exception {
		detail("Rose face cream 50ml");
		run.see("收藏");
		run.click(R.id.like_layout);
		run.see("已收藏");
		assertEquals(List.of("P2", "P3", "P1"), mine("collections"));
		run.pressBack();
		run.opens(MainFragmentTabActivity.class);
		run.tab(3);
		run.see("(3)");
		run.click(R.id.collection_layout);
		run.until(() -> run.front instanceof YHTMyCollectionActivity && hasRow("Rose face cream 50ml"));
		assertTrue(hasRow("Rose face cream 50ml"));
		Activity list = run.front;
		tapRow("Rose face cream 50ml", 0);
		run.opens(ProductDetailedActivity.class).see("已收藏");
		run.click(R.id.like_layout);
		run.see("收藏");
		assertEquals(List.of("P2", "P3"), mine("collections"));
		run.pressBack();
		run.until(() -> run.front == list && !hasRow("Rose face cream 50ml"));
		assertTrue(hasRow("Silk scarf"));
		assertFalse(hasRow("Rose face cream 50ml"));
		run.pressBack();
		run.see("(2)");
	}

	/** 商品评价 opens the product's evaluations from the server, a row its detail; the header row opens nothing. */
	@Test
	public void evaluationsListAndOpen() throws Exception {
		detail("Rose face cream 50ml");
		run.click(R.id.evaluation_more_layout);
		run.until(() -> run.front instanceof EvaluationListActivity && hasRow("一般"));
		assertTrue(hasRow("一般"));
		run.see("2人评价").see("玫瑰味很淡");
		Activity list = run.front;
		tapRow("2人评价", 0);
		assertSame(list, run.front);
		tapRow("玫瑰味很淡", 0);
		run.opens(EvaluationDetailedActivity.class).see("评价详情").see("晚上用，第二天脸很软。").see("sh***er@example.com");
		Activity review = run.front;
		tapRow("晚上用，第二天脸很软。", 0); // its header row, above the photos, opens nothing
		run.settle();
		assertSame(review, run.front);
	}
}

package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldafen.mobileapp.integral.MyIntegralActivity;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressListActivity;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.MyTabWidget;
import com.seldafen.mobileapp.user.CouponsDetailedDialog;
import com.seldafen.mobileapp.user.YHTMyCollectionActivity;
import com.seldafen.mobileapp.user.YHTMyCouponsListActivity;
import com.seldafen.mobileapp.util.dialog.LocalAreaWheelDialog;
import com.seldafen.mobileapp.util.exitactivity.Exit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12 jobs 6-10 (coupons, points mall, collection, addresses, screens nothing opens), from the launcher as the demo member. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MemberJobsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	/** Launches signed in as demo_user and taps the my tab. */
	private void myTab() throws Exception {
		run.prefs("isone", "false", "user", "demo_user", "pwa", "PASSWORD_PLACEHOLDER");
		run.launch().until(() -> run.front instanceof MainFragmentTabActivity && run.app.getSessionId() != null);
		MyTabWidget bar = (MyTabWidget) run.front.findViewById(R.id.tab_widget);
		((View) bar.getCheckedTextView(3).getParent()).performClick();
		run.until(() -> run.front.findViewById(R.id.integral_layout) != null);
	}

	/** demo_user's shop data on the server. */
	private Map<String, Object> account() {
		return (Map<String, Object>) ((Map<String, Object>) run.server.map("shop").get("accounts")).get("demo_user");
	}

	private List<Map<String, Object>> accountList(String name) {
		return (List<Map<String, Object>>) account().get(name);
	}

	/** The list of the screen in front (a pull-to-refresh list's inner list) that shows the text. */
	private ListView list(String text) throws Exception {
		run.see(text);
		List<ListView> lists = new ArrayList<>();
		find(run.front.getWindow().getDecorView(), ListView.class, lists);
		for (ListView l : lists)
			for (int i = 0; i < l.getChildCount(); i++)
				if (texts(l.getChildAt(i)).contains(text))
					return l;
		throw new AssertionError("no list shows " + text);
	}

	/** Taps the row of a list that shows the text. */
	private void tapRow(String text) throws Exception {
		ListView l = list(text);
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).contains(text)) {
				int position = l.getFirstVisiblePosition() + i;
				l.performItemClick(l.getChildAt(i), position, l.getItemIdAtPosition(position));
				run.until(() -> true);
				return;
			}
	}

	private static <T> void find(View v, Class<T> c, List<T> into) {
		if (c.isInstance(v) && v.getVisibility() == View.VISIBLE)
			into.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), c, into);
	}

	private static List<String> texts(View v) {
		List<TextView> views = new ArrayList<>();
		find(v, TextView.class, views);
		List<String> texts = new ArrayList<>();
		for (TextView t : views)
			texts.add(t.getText().toString());
		return texts;
	}

	/** Taps a button of the alert dialog shown last (HGAlertDlg). */
	private void alert(boolean confirm) throws Exception {
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		dlg.findViewById(confirm ? R.id.hgalert_confirm_btn : R.id.hgalert_cancel_btn).performClick();
		run.until(() -> true);
	}

	/** Lets the app go on until the screen in front is of the class. */
	private void front(Class<?> c) throws Exception {
		waitFor(() -> c.isInstance(run.front));
	}

	private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		run.until(done);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void couponExchangeTakesPointsAndShowsInMyCoupons() throws Exception {
		myTab();
		run.click(R.id.integral_layout);
		front(MyIntegralActivity.class);
		// too few points (520 of 600): refused, the points stay
		tapRow("满 500 减 80");
		front(CouponsDetailedDialog.class);
		run.click(R.id.exchange_btn);
		alert(true);
		long wait = System.currentTimeMillis() + 1000;
		run.until(() -> System.currentTimeMillis() > wait);
		front(CouponsDetailedDialog.class);
		assertEquals("520", account().get("point"));
		run.click(R.id.close_btn);
		tapRow("满 200 减 20");
		front(CouponsDetailedDialog.class);
		run.click(R.id.exchange_btn);
		alert(true);
		waitFor(() -> run.front instanceof MyIntegralActivity);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("220", account().get("point"));
		assertEquals("C1-2", accountList("coupons").get(1).get("memc_code"));
		run.pressBack();
		front(MainFragmentTabActivity.class);
		run.click(R.id.my_coupons_layout);
		front(YHTMyCouponsListActivity.class);
		run.see("满 200 减 20");
		run.see("C1-2");
		run.see("C9-1");
	}

	@Test
	public void pointsMallFollowsTheMembersPointsAndExchanges() throws Exception {
		account().put("point", "300");
		Map<String, Object> held = new java.util.LinkedHashMap<>(((List<Map<String, Object>>) run.server.map("shop").get("integralCoupons")).get(0));
		held.put("memc_code", "C1-2");
		held.put("memc_status", "Y");
		accountList("coupons").add(held);
		myTab();
		run.click(R.id.integral_layout);
		front(MyIntegralActivity.class);
		run.see("满 500 减 80");
		assertFalse(run.texts().contains("满 200 减 20")); // exchanged already
		// cancelling the exchange's question sends nothing
		tapRow("满 500 减 80");
		front(CouponsDetailedDialog.class);
		run.click(R.id.exchange_btn);
		alert(false);
		run.click(R.id.close_btn);
		front(MyIntegralActivity.class);
		assertEquals("300", account().get("point"));
		// a tab's page (its pager scrolls only when drawn, so its texts are read where they are)
		run.click(R.id.text2);
		waitFor(() -> texts(run.front.getWindow().getDecorView()).contains("保湿乳液 试用装 10ml")); // 200 points
		run.click(R.id.text3);
		waitFor(() -> texts(run.front.getWindow().getDecorView()).contains("清透防嗮露 60ml")); // 250 points
		assertFalse(texts(run.front.getWindow().getDecorView()).contains("滋润面霜 50g")); // 500 points
	}

	/** The row of a list that shows the text. */
	private View row(ListView l, String text) {
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).contains(text))
				return l.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void collectionDeleteClearAndAddToCart() throws Exception {
		myTab();
		run.see("(2)");
		run.click(R.id.collection_layout);
		front(YHTMyCollectionActivity.class);
		ListView l = list("玫瑰香水");
		run.see("滋润面霜");
		// add to cart
		row(l, "滋润面霜").findViewById(R.id.add_cart_btn).performClick();
		waitFor(() -> "放入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, userList("carts").size());
		// long press → 删除
		View rose = row(l, "玫瑰香水");
		int position = l.getPositionForView(rose);
		l.getOnItemLongClickListener().onItemLongClick(l, rose, position, l.getItemIdAtPosition(position));
		run.until(() -> row(l, "玫瑰香水").findViewById(R.id.del_btn).isShown());
		row(l, "玫瑰香水").findViewById(R.id.del_btn).performClick();
		run.until(() -> !run.texts().contains("玫瑰香水"));
		assertFalse(run.texts().contains("玫瑰香水"));
		assertEquals(List.of("P6"), userList("collections"));
		// clear all: cancelled first, then confirmed
		run.click(R.id.head_string_txt);
		alert(false);
		run.see("滋润面霜");
		run.click(R.id.head_string_txt);
		alert(true);
		run.see("还没有收藏的宝贝");
		assertTrue(userList("collections").isEmpty());
		run.pressBack();
		front(MainFragmentTabActivity.class);
		run.see("(0)");
	}

	private List<Object> userList(String part) {
		return (List<Object>) run.server.map(part).get("demo_user");
	}

	@Test
	public void addressesAddEditAndDelete() throws Exception {
		myTab();
		run.click(R.id.address_txt);
		front(DeliveryAddressListActivity.class);
		run.see("漕溪北路 88 号");
		// add: an empty consignee is told, nothing is sent
		run.click(R.id.add_address_layout);
		front(DeliveryAddressActivity.class);
		run.click(R.id.save_btn);
		run.see("必须填写收件人");
		((EditText) run.front.findViewById(R.id.user_name)).setText("李四");
		((EditText) run.front.findViewById(R.id.phone_txt)).setText("13900000009");
		((EditText) run.front.findViewById(R.id.address_txt)).setText("南京东路 9 号");
		run.click(R.id.criy_txt);
		front(LocalAreaWheelDialog.class);
		run.click(R.id.complete_txt);
		run.see("北京 北京市 东城区");
		((View) run.front.findViewById(R.id.toggle_btn)).performClick();
		run.click(R.id.save_btn);
		waitFor(() -> run.front instanceof DeliveryAddressListActivity);
		run.see("李四");
		assertEquals(3, accountList("addresses").size());
		Map<String, Object> added = accountList("addresses").get(2);
		assertEquals("李四", added.get("name"));
		assertEquals("mainland:北京/北京市/东城区:111", added.get("area"));
		assertEquals("1", added.get("def_addr"));
		assertEquals("0", accountList("addresses").get(0).get("def_addr"));
		// edit the first: its region wheels open, the default flag goes back to it
		run.click(R.id.head_string_txt);
		tapRow("漕溪北路 88 号");
		front(DeliveryAddressActivity.class);
		((EditText) run.front.findViewById(R.id.address_txt)).setText("漕溪北路 100 号");
		run.click(R.id.criy_txt);
		front(LocalAreaWheelDialog.class);
		run.pressBack();
		front(DeliveryAddressActivity.class);
		((View) run.front.findViewById(R.id.toggle_btn)).performClick();
		run.click(R.id.save_btn);
		waitFor(() -> run.front instanceof DeliveryAddressListActivity);
		run.see("漕溪北路 100 号");
		assertEquals("漕溪北路 100 号", accountList("addresses").get(0).get("addr"));
		assertEquals("1", accountList("addresses").get(0).get("def_addr"));
		assertEquals("0", accountList("addresses").get(2).get("def_addr"));
		// delete the second by its swipe menu's button, confirmed in Exit
		ListView l = list("建国路 1 号");
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).contains("建国路 1 号"))
				((ViewGroup) l.getChildAt(i)).getChildAt(1).performClick();
		front(Exit.class);
		run.click(R.id.exitBtn0);
		front(DeliveryAddressListActivity.class);
		run.until(() -> !run.texts().contains("建国路 1 号"));
		assertFalse(run.texts().contains("建国路 1 号"));
		assertEquals(2, accountList("addresses").size());
	}
}

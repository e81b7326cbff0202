package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldafen.mobileapp.integral.MyIntegralActivity;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.setting.SelectClassWheelDialog;
import com.seldafen.mobileapp.setting.YHTContactUsActivity;
import com.seldafen.mobileapp.shopingcart.CheckoutPageActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressListActivity;
import com.seldafen.mobileapp.shopingcart.IntegralUseActivity;
import com.seldafen.mobileapp.shopingcart.PayCreditEditActivity;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.shopingcart.YHTShopingCartActivity;
import com.seldafen.mobileapp.shopingcart.YHTUseCouponsActivity;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.user.CouponsDetailedDialog;
import com.seldafen.mobileapp.user.MyCouponsListActivity;
import com.seldafen.mobileapp.user.PrivilegeViewActivity;
import com.seldafen.mobileapp.user.UserInfoHelpFeedBack;
import com.seldafen.mobileapp.user.UserInfoMyWallet;
import com.seldafen.mobileapp.user.UserInfoSetting;
import com.seldafen.mobileapp.user.YHTMyBrowseRecordActivity;
import com.seldafen.mobileapp.user.YHTMyCollectionActivity;
import com.seldafen.mobileapp.user.YHTMyCouponsListActivity;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dialog.LocalAreaWheelDialog;
import com.seldafen.mobileapp.util.exitactivity.Exit;
import com.seldafen.mobileapp.util.publish.StickerGridActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's jobs (coupons, points mall, collection, addresses, screens nothing opens), from the launcher as the demo member. */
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
		run.close();
	}

	/** Launches signed in as demo_user and taps the my tab. */
	private void myTab() throws Exception {
		run.launchSignedIn("demo_user", "PASSWORD_PLACEHOLDER").tab(3);
		run.until(() -> run.front.findViewById(R.id.integral_layout) != null);
	}

	/** demo_user's shop data on the server. */
	private Map<String, Object> account() {
		return run.shopAccount("demo_user");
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
		View row = row(l, text);
		int position = l.getPositionForView(row);
		l.performItemClick(row, position, l.getItemIdAtPosition(position));
	}

	/** The visible views of a class under v. */
	private static <T> void find(View v, Class<T> c, List<T> into) {
		if (c.isInstance(v) && v.getVisibility() == View.VISIBLE)
			into.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), c, into);
	}

	/** The texts of the visible text views under v, shown on the screen or not (e.g. a pager's other page). */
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

	private void waitFor(BooleanSupplier done) throws Exception {
		run.until(done);
		assertTrue(done.getAsBoolean());
	}

	/** The row of a list that shows the text. */
	private View row(ListView l, String text) {
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).contains(text))
				return l.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	/** A list of the member in data.json's top-level part (carts, collections). */
	private List<Object> userList(String part) {
		return (List<Object>) run.server.map(part).get("demo_user");
	}

	/** Starts a screen from the one in front with the extras its code reads, as its callers would. */
	private void start(Class<?> c, Object... extras) throws Exception {
		Intent i = new Intent(run.front, c);
		for (int n = 0; n < extras.length; n += 2)
			if (extras[n + 1] instanceof Float)
				i.putExtra((String) extras[n], (Float) extras[n + 1]);
			else if (extras[n + 1] instanceof String)
				i.putExtra((String) extras[n], (String) extras[n + 1]);
			else
				i.putExtra((String) extras[n], (Serializable) extras[n + 1]);
		run.front.startActivity(i);
		run.opens(c);
	}

	private void backToTabs() throws Exception {
		run.pressBack();
		run.opens(MainFragmentTabActivity.class);
	}

	private String title() {
		return run.text(R.id.head_title_txt);
	}

	@Test
	public void couponExchangeTakesPointsAndShowsInMyCoupons() throws Exception {
		myTab();
		Map<String, Object> later = ((List<Map<String, Object>>) run.server.map("shop").get("integralCoupons")).get(1);
		later.remove("surplus"); // it starts in 3 days
		later.put("from_time", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400 + 3600));
		run.click(R.id.integral_layout);
		run.opens(MyIntegralActivity.class);
		// too few points (520 of 600): refused and told, the points stay
		tapRow("满 500 减 80");
		run.opens(CouponsDetailedDialog.class);
		assertEquals("尚余 3 天开始", run.text(R.id.lable_txt) + " " + run.text(R.id.lable2_txt) + " " + run.text(R.id.lable3_txt));
		run.click(R.id.exchange_btn);
		alert(true);
		waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		run.opens(CouponsDetailedDialog.class);
		assertEquals("520", account().get("point"));
		run.click(R.id.close_btn);
		tapRow("满 200 减 20");
		run.opens(CouponsDetailedDialog.class);
		run.click(R.id.exchange_btn);
		alert(true);
		run.opens(MyIntegralActivity.class);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("220", account().get("point"));
		assertEquals("C1-2", accountList("coupons").get(1).get("memc_code"));
		backToTabs();
		run.click(R.id.my_coupons_layout);
		run.opens(YHTMyCouponsListActivity.class);
		run.see("满 200 减 20");
		run.see("C1-2");
		run.see("C9-1");
	}

	@Test
	public void pointsMallFollowsTheMembersPointsAndExchanges() throws Exception {
		account().put("point", "300");
		Map<String, Object> held = new LinkedHashMap<>(((List<Map<String, Object>>) run.server.map("shop").get("integralCoupons")).get(0));
		held.put("memc_code", "C1-2");
		held.put("memc_status", "Y");
		accountList("coupons").add(held);
		myTab();
		run.click(R.id.integral_layout);
		run.opens(MyIntegralActivity.class);
		run.see("满 500 减 80");
		assertFalse(run.texts().contains("满 200 减 20")); // exchanged already
		// cancelling the exchange's question sends nothing
		tapRow("满 500 减 80");
		run.opens(CouponsDetailedDialog.class);
		run.click(R.id.exchange_btn);
		alert(false);
		run.click(R.id.close_btn);
		run.opens(MyIntegralActivity.class);
		assertEquals("300", account().get("point"));
		// a tab's page (its pager scrolls only when drawn, so its texts are read where they are)
		run.click(R.id.text2);
		waitFor(() -> texts(run.front.getWindow().getDecorView()).contains("保湿乳液 试用装 10ml")); // 200 points
		run.click(R.id.text3);
		waitFor(() -> texts(run.front.getWindow().getDecorView()).contains("清透防嗮露 60ml")); // 250 points
		assertFalse(texts(run.front.getWindow().getDecorView()).contains("滋润面霜 50g")); // 500 points
	}

	@Test
	public void collectionDeleteClearAndAddToCart() throws Exception {
		myTab();
		run.see("(2)");
		run.click(R.id.collection_layout);
		run.opens(YHTMyCollectionActivity.class);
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
		// a delete the server fails is told, the row stays
		run.server.on("/customize/control/delSasaProductCollection", null);
		View cream = row(list("滋润面霜"), "滋润面霜");
		position = l.getPositionForView(cream);
		l.getOnItemLongClickListener().onItemLongClick(l, cream, position, l.getItemIdAtPosition(position));
		run.until(() -> row(l, "滋润面霜").findViewById(R.id.del_btn).isShown());
		row(l, "滋润面霜").findViewById(R.id.del_btn).performClick();
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		run.see("滋润面霜");
		// clear all: cancelled first, then confirmed
		run.click(R.id.head_string_txt);
		alert(false);
		run.see("滋润面霜");
		run.click(R.id.head_string_txt);
		alert(true);
		run.see("还没有收藏的宝贝");
		assertTrue(userList("collections").isEmpty());
		backToTabs();
		run.see("(0)");
		// 21 liked: the list's end loads the 21st, once
		for (int i = 10; i <= 29; i++)
			userList("collections").add("P" + i);
		userList("collections").add("P5");
		run.click(R.id.collection_layout);
		run.opens(YHTMyCollectionActivity.class);
		ListView liked = list("Night cream 10");
		int page = liked.getCount(); // 20 rows, the refresh header and the footer
		liked.setSelection(page - 1);
		waitFor(() -> liked.getCount() != page);
		run.settle();
		assertEquals(page + 1, liked.getCount());
		// browsing history: a pull reloads it and lets go (the first pull brings the list to its top)
		backToTabs();
		run.click(R.id.record_layout);
		run.opens(YHTMyBrowseRecordActivity.class).see("雅思兰黛");
		PullToRefreshListView records = (PullToRefreshListView) run.front.findViewById(R.id.list_view);
		run.pull(records).pull(records);
		assertFalse(records.isRefreshing());
		assertEquals(4 + 2, records.getRefreshableView().getCount());
	}

	@Test
	public void addressesAddEditAndDelete() throws Exception {
		myTab();
		run.click(R.id.address_txt);
		run.opens(DeliveryAddressListActivity.class);
		run.see("漕溪北路 88 号");
		// add: an empty consignee is told, nothing is sent
		run.click(R.id.add_address_layout);
		run.opens(DeliveryAddressActivity.class);
		run.click(R.id.save_btn);
		run.see("必须填写收件人");
		((EditText) run.front.findViewById(R.id.user_name)).setText("李四");
		((EditText) run.front.findViewById(R.id.phone_txt)).setText("13900000009");
		((EditText) run.front.findViewById(R.id.address_txt)).setText("南京东路 9 号");
		run.click(R.id.criy_txt);
		run.opens(LocalAreaWheelDialog.class);
		run.click(R.id.complete_txt);
		run.see("北京 北京市 东城区");
		run.front.findViewById(R.id.toggle_btn).performClick();
		run.click(R.id.save_btn);
		run.opens(DeliveryAddressListActivity.class);
		run.see("李四");
		assertTrue(texts(row(list("李四"), "李四")).contains("默认")); // the new default's mark
		assertEquals(3, accountList("addresses").size());
		Map<String, Object> added = accountList("addresses").get(2);
		assertEquals("李四", added.get("name"));
		assertEquals("mainland:北京/北京市/东城区:111", added.get("area"));
		assertEquals("1", added.get("def_addr"));
		assertEquals("0", accountList("addresses").get(0).get("def_addr"));
		// edit the first: its region wheels open, the default flag goes back to it
		run.click(R.id.head_string_txt);
		tapRow("漕溪北路 88 号");
		run.opens(DeliveryAddressActivity.class);
		((EditText) run.front.findViewById(R.id.address_txt)).setText("漕溪北路 100 号");
		run.click(R.id.criy_txt);
		run.opens(LocalAreaWheelDialog.class);
		run.pressBack();
		run.opens(DeliveryAddressActivity.class);
		run.front.findViewById(R.id.toggle_btn).performClick();
		run.click(R.id.save_btn);
		run.opens(DeliveryAddressListActivity.class);
		run.see("漕溪北路 100 号");
		assertEquals("漕溪北路 100 号", accountList("addresses").get(0).get("addr"));
		assertEquals("1", accountList("addresses").get(0).get("def_addr"));
		assertEquals("0", accountList("addresses").get(2).get("def_addr"));
		// delete the second by its swipe menu's button, confirmed in Exit
		((ViewGroup) row(list("建国路 1 号"), "建国路 1 号")).getChildAt(1).performClick(); // the menu right of the row's content
		run.opens(Exit.class);
		run.click(R.id.exitBtn0);
		run.opens(DeliveryAddressListActivity.class);
		run.until(() -> !run.texts().contains("建国路 1 号"));
		assertFalse(run.texts().contains("建国路 1 号"));
		assertEquals(2, accountList("addresses").size());
	}

	@Test
	public void screensNothingOpensOpenWithTheirExtras() throws Exception {
		myTab();
		// use a coupon: its code page looks a code up (a wrong one is told), 立即使用 puts it in the cart
		start(YHTUseCouponsActivity.class, "md5cartinfo", "m5");
		assertEquals("使用优惠券", title());
		run.see("C9-1");
		run.click(R.id.text2);
		EditText code = (EditText) run.front.findViewById(R.id.coupons_code_txt);
		View page = (View) code.getParent();
		code.setText("C9-9");
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> texts(page).contains("没有找到 C9-9 优惠券"));
		code.setText("C9-1");
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> texts(page).contains("新人券 满 100 减 10"));
		page.findViewById(R.id.use_btn).performClick();
		run.opens(MainFragmentTabActivity.class);
		assertEquals("1", accountList("coupons").get(0).get("shoppingCart"));
		((Map<String, Object>) userList("carts").get(0)).putAll(Map.of("obj_ident", "goods_P2_1", "productid", "P2", "spec", "200ml", "num", 1)); // one toner: below 100
		run.tab(2).until(() -> run.front.findViewById(R.id.jiesuan_btn) != null && run.front.findViewById(R.id.jiesuan_btn).isShown()); // its 10.00 comes off 100.00
		run.inRow("Green tea toner 200ml", R.id.jiesuan_btn).performClick(); // its store's check-out
		run.opens(SettlementActivity.class).see("49.00"); // 39.00 + 10.00 freight
		assertFalse(run.front.findViewById(R.id.youhui_layout).isShown());
		run.inRow("Green tea toner 200ml", R.id.and_btn).performClick();
		run.see("￥78.00").inRow("Green tea toner 200ml", R.id.and_btn).performClick();
		run.until(() -> run.front.findViewById(R.id.youhui_layout).isShown());
		assertTrue(run.front.findViewById(R.id.youhui_layout).isShown());
		assertEquals("10.00", run.text(R.id.youhui_price));
		assertEquals("117.00", run.text(R.id.price_totle)); // 3 x 39.00 + 10.00 freight - 10.00
		backToTabs();
		// the cart screen: a long press opens a line's delete, confirmed it leaves the cart
		start(YHTShopingCartActivity.class);
		assertEquals("购物车", title());
		ListView l = list("玫瑰香水");
		row(l, "玫瑰香水").findViewById(R.id.goods_layout).performLongClick();
		run.until(() -> row(l, "玫瑰香水").findViewById(R.id.del_btn).isShown());
		row(l, "玫瑰香水").findViewById(R.id.del_btn).performClick();
		alert(true);
		run.until(() -> !run.texts().contains("玫瑰香水"));
		run.see("Green tea toner 200ml");
		assertFalse(run.texts().contains("玫瑰香水"));
		assertEquals(1, userList("carts").size());
		backToTabs();
		start(IntegralUseActivity.class, "totalamount", "256.00");
		assertEquals("使用积分", title());
		backToTabs();
		CartDetailed g = new CartDetailed();
		g.setType("goods");
		g.setPname("保湿乳液");
		g.setPrice("128.00");
		g.setNum("2");
		start(CheckoutPageActivity.class, "orderno", "E1001", "tag", "success", "cartlist", new ArrayList<>(List.of(g)),
				"totleprice", "256.00", "goodstotleprice", "256.00");
		assertEquals("结账", title());
		backToTabs();
		start(PayCreditEditActivity.class, "playtype", "xyk");
		assertEquals("选择支付方式", title());
		backToTabs();
		start(UserInfoMyWallet.class);
		assertEquals("我的钱包", title());
		run.tapText("优惠券");
		run.opens(MyCouponsListActivity.class); // asks getECCouponformember
		assertEquals("我的优惠券", title());
		run.pressBack();
		run.opens(UserInfoMyWallet.class);
		backToTabs();
		start(YHTContactUsActivity.class);
		assertEquals("联络我们", title());
		run.click(R.id.item_one_layout).opens(SelectClassWheelDialog.class).click(R.id.complete_txt);
		run.opens(YHTContactUsActivity.class).see("易海淘网店销售服务");
		run.click(R.id.item_three_layout).opens(SelectClassWheelDialog.class).click(R.id.complete_txt); // no theme yet: no class to choose
		run.opens(YHTContactUsActivity.class);
		backToTabs();
		start(UserInfoHelpFeedBack.class);
		assertEquals("帮助反馈", title());
		backToTabs();
		start(PrivilegeViewActivity.class);
		assertEquals("会员特权说明", title());
		backToTabs();
		start(UserInfoSetting.class);
		assertEquals("设置", title());
		backToTabs();
		start(StickerGridActivity.class, "px", 1f, "py", 2f);
		assertEquals("贴纸", title());
	}
}

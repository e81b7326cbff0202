package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.seldafen.mobileapp.login.LoginMainActivity;
import com.seldafen.mobileapp.login.RegisterAction;
import com.seldafen.mobileapp.order.MyOrderUnpaidDetailedActivity;
import com.seldafen.mobileapp.order.YHTMyOrderListActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.shopingcart.CashierActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressListActivity;
import com.seldafen.mobileapp.shopingcart.LogisticsDialog;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.shopingcart.ShoppingCartActivity;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dialog.LocalAreaWheelDialog;
import com.seldafen.mobileapp.util.dynamicLayout.DiscoverThreeActivity;
import com.seldafen.mobileapp.util.exitactivity.Exit;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab, check-out, submit and pay, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall phone: the cart's and check-out's rows all shown
public class CartCheckoutJobsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.close();
	}

	/** Launches signed in as the stored account and taps the cart tab. */
	private void cartTab(String account, String password) throws Exception {
		run.launchSignedIn(account, password).tab(2);
		run.until(() -> run.front.findViewById(R.id.jiesuan_btn) != null && run.front.findViewById(R.id.jiesuan_btn).isShown());
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> cart(String account) {
		return (List<Map<String, Object>>) run.server.map("carts").get(account);
	}

	private double num(String account, String line) {
		for (Map<String, Object> item : cart(account))
			if (item.get("obj_ident").equals(line))
				return ((Number) item.get("num")).doubleValue();
		return 0;
	}

	/** Taps the list row that shows the text. */
	private void tapRow(String text) throws Exception {
		View row = run.find(text);
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> orders(String account) {
		return (List<Map<String, Object>>) run.shopAccount(account).get("orders");
	}

	/** The cart tab totals each line's number, + posts the new number, past the stock is refused, a long press deletes. */
	@Test
	public void cartTabChangesAndRemovesLines() throws Exception {
		cartTab("demo_user", "PASSWORD_PLACEHOLDER");
		run.see("￥524.00"); // 2 x 128.00 + 268.00
		run.inRow("玫瑰香水", R.id.plus_btn).performClick();
		run.see("￥792.00");
		assertEquals(2, num("demo_user", "goods_P7_1"), 0);
		run.inRow("玫瑰香水", R.id.plus_btn).performClick();
		run.see("￥1060.00");
		run.inRow("玫瑰香水", R.id.plus_btn).performClick(); // a fourth: the stock is 3
		run.until(() -> "该商品库存不够！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该商品库存不够！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, num("demo_user", "goods_P7_1"), 0);
		run.inRow("保湿乳液", R.id.goods_layout).performLongClick();
		run.inRow("保湿乳液", R.id.del_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hgalert_confirm_btn).performClick();
		run.until(() -> !run.texts().contains("保湿乳液"));
		assertFalse(run.texts().contains("保湿乳液"));
		assertEquals("￥804.00", run.text(R.id.price_totle));
		assertEquals(1, cart("demo_user").size());
	}

	/** The discover pages' cart lists the member's lines as the server holds them, refuses check-out with none chosen, changes the line it shows after a delete, and a line's picture opens its detail. */
	@Test
	@SuppressWarnings("unchecked")
	public void discoverCartListsTheLinesAndOpensTheirDetail() throws Exception {
		cartTab("demo_user", "PASSWORD_PLACEHOLDER"); // the cart tab stays below and hears the cart screen's rows
		run.tab(0).until(() -> run.find("全部品牌") != null);
		View card = run.find("全部品牌"); // home's brands card
		while (!card.hasOnClickListeners())
			card = (View) card.getParent();
		card.performClick();
		run.until(() -> run.front instanceof DiscoverThreeActivity);
		run.click(R.id.cart_btn).until(() -> run.front instanceof ShoppingCartActivity && run.text(R.id.price_totle).length() > 0);
		assertEquals("￥524.00", run.text(R.id.price_totle)); // both lines chosen
		assertEquals("￥116.00", run.text(R.id.price_jieshen)); // 2 x 160.00 + 320.00 before
		assertEquals(2, cart("demo_user").size());
		for (Map<String, Object> line : cart("demo_user")) { // 保湿乳液 2 x 128.00, 玫瑰香水 1 x 268.00
			Map<String, Object> p = null;
			for (Map<String, Object> each : (List<Map<String, Object>>) run.server.data.get("products"))
				if (each.get("id").equals(line.get("productid")))
					p = each;
			String name = (String) p.get("name");
			int num = ((Number) line.get("num")).intValue();
			assertEquals(String.valueOf(num), ((TextView) run.inRow(name, R.id.number_txt)).getText().toString());
			assertEquals("￥" + String.format("%.2f", num * Double.parseDouble((String) p.get("price"))),
					((TextView) run.inRow(name, R.id.price_txt)).getText().toString());
			run.inRow(name, R.id.product_check).performClick(); // not chosen
			run.settle(); // the list redrawn
			assertEquals(name + "'s store check drawn unchecked", "1", run.inRow(name, R.id.store_check).getTag());
		}
		run.click(R.id.jiesuan_btn);
		assertEquals("请选择要结算的宝贝", ShadowToast.getTextOfLatestToast());
		assertTrue(run.front instanceof ShoppingCartActivity);
		assertEquals("￥0.00", run.text(R.id.price_totle));
		run.inRow("保湿乳液", R.id.del_img).performClick();
		run.opens(Exit.class).click(R.id.exitBtn0).until(() -> run.front instanceof ShoppingCartActivity && !run.texts().contains("保湿乳液"));
		run.settle(); // the server's answer to the delete
		for (String shown : new String[] { "Seldafen Style", "玫瑰香水", "￥268.00" }) // the rows hidden below hide their store and line
			assertEquals(shown, 1, Collections.frequency(run.texts(), shown));
		run.inRow("玫瑰香水", R.id.and_btn).performClick(); // the list redrawn: the row's index is its new one
		run.inRow("玫瑰香水", R.id.product_check).performClick();
		run.until(() -> num("demo_user", "goods_P7_1") == 2);
		run.see("￥640.00"); // the line's own amounts redrawn: 2 x 320.00 before,
		assertEquals("￥536.00", ((TextView) run.inRow("玫瑰香水", R.id.price_txt)).getText().toString()); // 2 x 268.00 now
		assertEquals(1, cart("demo_user").size());
		assertEquals(2, num("demo_user", "goods_P7_1"), 0);
		assertEquals("￥536.00", run.text(R.id.price_totle));
		run.inRow("玫瑰香水", R.id.and_btn).performClick(); // 3, its stock
		run.until(() -> num("demo_user", "goods_P7_1") == 3).see("￥804.00");
		run.inRow("玫瑰香水", R.id.and_btn).performClick(); // past it
		run.until(() -> "该商品库存不够！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该商品库存不够！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("操作失败"));
		assertEquals(3, num("demo_user", "goods_P7_1"), 0);
		run.inRow("玫瑰香水", R.id.prodout_img).performClick(); // the main tabs' cart below opens one by id too; this one is getListProductDetail's
		run.until(() -> run.front instanceof ProductDetailedActivity
				&& ((ProductInfo) run.front.getIntent().getSerializableExtra("product")).getName() != null);
		assertTrue(run.front + " shows getListProductDetail's product", run.front instanceof ProductDetailedActivity);
		assertEquals("P7", ((ProductInfo) run.front.getIntent().getSerializableExtra("product")).getId());
		run.see("玫瑰香水").see("￥268.00");
		while (!(run.front instanceof MainFragmentTabActivity))
			run.goBack();
		run.tab(2).see("￥804.00"); // the cart tab heard the delete
		assertFalse(run.texts().contains("保湿乳液"));
	}

	/** Check-out of the cart tab; no address is refused, one added from there is shown, + posts, another shipping reprices, points count. */
	@Test
	public void checkOutAddsAnAddressChangesNumberAndShippingAndUsesPoints() throws Exception {
		run.shopAccount("13800000002").put("point", "100");
		cartTab("13800000002", "shopper-2");
		run.see("Rose face cream 50ml").see("￥118.00");
		run.click(R.id.jiesuan_btn).until(() -> run.front instanceof SettlementActivity);
		run.see("Rose face cream 50ml").see("128.00");
		assertEquals("￥10.00", run.text(R.id.logistics_txt));
		run.tapText("提交订单");
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
		assertTrue(run.front instanceof SettlementActivity);
		run.click(R.id.statt_layout).until(() -> run.front instanceof LogisticsDialog); // shipping chosen before an address
		run.inRow("EMS", R.id.confirmation_check).performClick();
		run.tapText("确定");
		run.opens(SettlementActivity.class).settle();
		assertEquals("￥20.00", run.text(R.id.logistics_txt));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		run.click(R.id.address_layout).until(() -> run.front instanceof DeliveryAddressActivity);
		((EditText) run.front.findViewById(R.id.user_name)).setText("Shopper");
		((EditText) run.front.findViewById(R.id.phone_txt)).setText("13800000002");
		((EditText) run.front.findViewById(R.id.address_txt)).setText("长安街 2 号");
		run.front.findViewById(R.id.toggle_btn).performClick();
		run.click(R.id.criy_txt).until(() -> run.front instanceof LocalAreaWheelDialog);
		run.click(R.id.complete_txt).until(() -> run.front instanceof DeliveryAddressActivity);
		run.click(R.id.save_btn).until(() -> run.front instanceof SettlementActivity);
		run.see("Shopper").see("13800000002");
		run.inRow("Rose face cream 50ml", R.id.and_btn).performClick();
		run.see("187.00"); // 3 x 59.00 + 10.00
		assertEquals(3, num("13800000002", "goods_P1_1"), 0);
		run.click(R.id.statt_layout).until(() -> run.front instanceof LogisticsDialog);
		run.inRow("EMS", R.id.confirmation_check).performClick();
		run.tapText("确定");
		run.see("197.00"); // EMS: 20.00
		assertEquals("￥20.00", run.text(R.id.logistics_txt));
		String points = (String) run.shopAccount("13800000002").get("point"); // fewer than the order's total: all usable
		assertEquals(points, ((EditText) run.front.findViewById(R.id.my_ponit_edit)).getText().toString());
		run.click(R.id.integral_check).until(() -> ShadowToast.getTextOfLatestToast().contains("积分可抵用"));
		assertEquals(points + "积分可抵用" + (float) Integer.parseInt(points) + "元", ShadowToast.getTextOfLatestToast());
		run.tapText("返回");
		run.until(() -> run.front instanceof MainFragmentTabActivity);
		run.see("￥177.00"); // the cart tab took the check-out's number: 3 x 59.00
	}

	/** For a member registered in the app: its first address, added at check-out, shows there and is then chosen from the list and edited from there; the order goes there, empties the cart tab and is cancelled. */
	@Test
	public void registeredMemberChecksOutToAChosenAddressAndCancels() throws Exception {
		run.prefs("isone", "false");
		run.launch().until(() -> run.front instanceof MainFragmentTabActivity && run.shown() != null);
		run.tab(3).opens(LoginMainActivity.class).click(R.id.head_string_txt).opens(RegisterAction.class); // 注册
		run.type(R.id.phone_edit, "17012345678"); // a 17x number is a mobile number too
		run.click(R.id.verification_txt).until(() -> run.server.codes.containsKey("17012345678"));
		assertTrue(run.server.codes.containsKey("17012345678"));
		run.type(R.id.phone_edit, "13900000005");
		run.click(R.id.verification_txt).until(() -> run.server.codes.containsKey("13900000005"));
		run.type(R.id.verification_edit, run.server.codes.get("13900000005"));
		run.click(R.id.confirm_btn).until(() -> run.front.findViewById(R.id.new_paw_edit).isShown());
		run.type(R.id.new_paw_edit, "new-pw-55");
		run.type(R.id.new_paw_two_edit, "new-pw-55");
		run.click(R.id.save_btn).until(() -> run.front instanceof MainFragmentTabActivity && "13900000005".equals(run.server.sessions.get(run.app.getSessionId())));
		run.tab(0).tapText("Silk scarf"); // home's time sale
		run.opens(ProductDetailedActivity.class).see("Silk scarf").click(R.id.add_cart_layout); // one size: no spec to choose
		run.until(() -> cart("13900000005") != null && cart("13900000005").size() == 1);
		run.goBack();
		run.tab(2).inRow("Seldafen Style  1件  ￥129.00", R.id.jiesuan_btn).performClick(); // the cart tab's store row: its check-out
		run.opens(SettlementActivity.class).see("Silk scarf");
		run.tapText("提交订单");
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast()); // none yet
		run.settle().click(R.id.address_layout).opens(DeliveryAddressActivity.class); // the member's (no) addresses have come: the form
		run.type(R.id.user_name, "新会员");
		run.type(R.id.phone_txt, "13900000005");
		run.type(R.id.address_txt, "长安街 5 号");
		run.click(R.id.criy_txt).opens(LocalAreaWheelDialog.class).click(R.id.complete_txt).opens(DeliveryAddressActivity.class);
		run.click(R.id.save_btn).opens(SettlementActivity.class).see("新会员");
		run.until(() -> !((SettlementActivity) run.front).addrlist.isEmpty()); // the check-out's addresses load again
		run.click(R.id.address_layout).opens(DeliveryAddressListActivity.class);
		tapRow("长安街 5 号");
		run.opens(SettlementActivity.class).see("北京 北京市 东城区 长安街 5 号");
		run.click(R.id.address_layout).opens(DeliveryAddressListActivity.class);
		run.click(R.id.head_string_txt); // 编辑
		tapRow("长安街 5 号");
		run.opens(DeliveryAddressActivity.class).type(R.id.address_txt, "长安街 6 号");
		run.click(R.id.save_btn).opens(SettlementActivity.class).see("北京 北京市 东城区 长安街 6 号"); // 保存及确认收货地址
		run.tapText("提交订单");
		run.opens(CashierActivity.class).click(R.id.pay_btn).see("订单号码E1001");
		Map<String, Object> order = orders("13900000005").get(0);
		assertEquals("长安街 6 号", ((Map<?, ?>) order.get("consignee")).get("addr"));
		assertEquals("139.00", order.get("order_total")); // 129.00 + 10.00
		run.pressBack().until(() -> run.front instanceof SettlementActivity);
		run.tapText("返回");
		run.until(() -> run.front instanceof MainFragmentTabActivity);
		run.tab(2).see("购物车还是空的，去逛逛");
		assertFalse(run.front.findViewById(R.id.bommon_layout).isShown()); // the old totals' bar goes with the list
		run.tab(3).until(() -> run.front.findViewById(R.id.order_unpaid_layout) != null);
		run.click(R.id.order_unpaid_layout).opens(YHTMyOrderListActivity.class);
		run.inRow("E1001", R.id.top_rlayout).performClick();
		run.opens(MyOrderUnpaidDetailedActivity.class).see("取消订单").click(R.id.clace_order_btn).opens(Exit.class);
		run.click(R.id.exitBtn0).opens(YHTMyOrderListActivity.class);
		assertTrue(ShadowToast.showedToast("该订单已经取消"));
		assertEquals("dead", order.get("order_status"));
		assertEquals(2, ((List<?>) order.get("order_logs")).size());
	}

	/** One store's lines are submitted and paid: the order is made of them, the billing answers unpaid, it stands unpaid in my orders. */
	@Test
	public void submitMakesAnUnpaidOrderOfTheChosenLines() throws Exception {
		cartTab("demo_user", "PASSWORD_PLACEHOLDER");
		run.inRow("保湿乳液", R.id.jiesuan_btn).performClick(); // the store Seldafen Beauty's own check-out
		run.until(() -> run.front instanceof SettlementActivity);
		run.see("保湿乳液").see("Demo").see("256.00");
		assertFalse(run.texts().contains("玫瑰香水"));
		run.tapText("提交订单");
		run.until(() -> run.front instanceof CashierActivity);
		run.click(R.id.pay_btn).see("订单号码E1004");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		Map<String, Object> order = orders("demo_user").get(3);
		assertEquals("E1004", order.get("order_id"));
		assertEquals("256.00", order.get("order_total"));
		assertEquals("0", order.get("pay_status"));
		assertEquals(1, cart("demo_user").size());
		assertEquals("goods_P7_1", cart("demo_user").get(0).get("obj_ident"));
		run.click(R.id.pay_btn); // again: the order stands, no second one
		assertEquals(4, orders("demo_user").size());
		run.pressBack().until(() -> run.front instanceof SettlementActivity);
		run.tapText("返回");
		run.until(() -> run.front instanceof MainFragmentTabActivity && !run.texts().contains("保湿乳液"));
		run.see("玫瑰香水").see("￥268.00");
		run.tab(3);
		run.until(() -> run.front.findViewById(R.id.order_unpaid_layout) != null);
		run.click(R.id.order_unpaid_layout).until(() -> run.front instanceof YHTMyOrderListActivity);
		run.see("E1004");
		View row = run.find("E1004");
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		assertTrue(AppRun.find(row, "待付款") != null && AppRun.find(row, "￥256.00") != null);
		// the discover pages' cart: a line ordered from there leaves it
		run.goBack().tab(0).tapText("全部品牌").opens(DiscoverThreeActivity.class);
		run.click(R.id.cart_btn).opens(ShoppingCartActivity.class).see("玫瑰香水");
		run.click(R.id.jiesuan_btn).opens(SettlementActivity.class).tapText("提交订单");
		run.opens(CashierActivity.class).click(R.id.pay_btn).see("订单号码E1005");
		run.pressBack().opens(SettlementActivity.class).tapText("返回");
		run.until(() -> run.front instanceof ShoppingCartActivity && !run.texts().contains("玫瑰香水"));
		assertFalse(run.texts().contains("玫瑰香水"));
	}
}

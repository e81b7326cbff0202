package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.seldafen.mobileapp.events.YHTEventsActivity;
import com.seldafen.mobileapp.integral.MyIntegralActivity;
import com.seldafen.mobileapp.order.*;
import com.seldafen.mobileapp.page.TopicPage;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.shopingcart.*;
import com.seldafen.mobileapp.tab.framentTab.triple.TripleTwoActivity;
import com.seldafen.mobileapp.user.*;
import com.seldafen.mobileapp.util.dataobject.*;
import com.seldafen.mobileapp.util.dynamicLayout.*;
import com.seldafen.mobileapp.util.exitactivity.Exit;
import com.seldafen.mobileapp.util.search.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen of the main-tab cycle (outside the tabs and log-in) opens from the intent its callers build,
 *  signed in against the stub server, shows its layout and stays open once the server has answered. */
@RunWith(RobolectricTestRunner.class)
public class CycleScreensTest {

	private static void open(Class<? extends Activity> c, Intent i, int viewId) throws Exception {
		Activity a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
		for (int n = 0; n < 15; n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertNotNull(c.getSimpleName(), a.findViewById(viewId));
		assertFalse(c.getSimpleName(), a.isFinishing());
	}

	private static Intent extras(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] instanceof java.io.Serializable && !(kv[i + 1] instanceof String))
				b.putSerializable((String) kv[i], (java.io.Serializable) kv[i + 1]);
			else
				b.putString((String) kv[i], (String) kv[i + 1]);
		return new Intent().putExtras(b);
	}

	/** An order as MyOrderFragment builds it from the server's list. */
	private static YHTOrderObj order(String no, String start, String startStr, String payStatus, ArrayList<CartDetailed> goods) {
		YHTOrderObj o = new YHTOrderObj();
		o.setOrderNo(no);
		o.setOrderDate("2015年04月26日 06:13");
		o.setOrderStart(start);
		o.setOrderStartStr(startStr);
		o.setOrderType(payStatus);
		o.setTotlePrice("256.00");
		o.setGoodslist(goods);
		o.setIntegralStr("0");
		o.setIntegralPriceStr("0.0");
		o.setGoodsTotlePrice("256.00");
		o.setFreightPrice("90.00");
		o.setDiscountStr("0.00");
		o.setConsumptionIntegral("0");
		o.setPayableTotle("256.00");
		o.setGetIntegralStr("0");
		return o;
	}

	@Test
	public void screensOpen() throws Exception {
		AppRun run = new AppRun();
		try {
			run.server.sessions.put("s6b", "demo_user");
			run.app.setSessionId("s6b");
			run.app.setMemberid("10001");
			run.app.setPfprofileId("10001");
			run.app.setMyaccount("demo_user");
			ProductInfo p = new ProductInfo();
			p.setId("P5");
			CartDetailed g = new CartDetailed();
			g.setType("goods");
			g.setPname("保湿乳液");
			g.setPrice("128.00");
			g.setNum("2");
			g.setProductId("P5");
			g.setGoosPrice("128.00");
			g.setImgurl("/images/products/P5.png");
			ArrayList<CartDetailed> goods = new ArrayList<>(Arrays.asList(g));
			YHTOrderObj o = order("E1001", "1", "待付款", "0", goods);
			YHTOrderObj paid = order("E1002", "1", "已发货", "1", goods);
			CategoryTwo two = new CategoryTwo();
			two.setId("11");
			two.setName("面霜");
			Object[][] table = {
				{YHTEventsActivity.class, extras(), R.id.grid_view},
				{MyIntegralActivity.class, extras(), R.id.pager},
				{YHTMyOrderListActivity.class, extras("tag", "all"), R.id.pager},
				{MyOrderUnpaidDetailedActivity.class, extras("item", o, "ordertype", "0", "tag", "new"), R.id.goods_listview},
				{MyOrderPaidDetailedActivity.class, extras("item", paid, "ordertype", "1", "buttontype", "", "tag", "old"), R.id.pager},
				{YHTMyEvaluationFragment.class, extras(), R.id.pager},
				{TopicPage.class, extras("topicTag", "topic1", "lable", "买手精选", "dataname", "专题"), R.id.head_title_txt},
				{ProductDetailedActivity.class, extras("product", p), R.id.content_scroll},
				{ProductListActivity.class, extras("tag", "like", "key", "面霜", "loadtype", "search"), R.id.title_layout},
				{ProductListActivity.class, extras("topCategory", "1", "secondCategory", "11", "name", "面霜", "loadtype", "class"), R.id.title_layout},
				{CheckoutPageActivity.class, extras("orderno", "E1001", "tag", "success", "cartlist", goods, "totleprice", "256.00", "goodstotleprice", "256.00"), R.id.submit_order_btn},
				{DeliveryAddressListActivity.class, extras("addrlist", new ArrayList<AddressObj>(), "tag", "setting"), R.id.list_view},
				{MyOrderManageActivity.class, extras("tag", "0"), R.id.list_view},
				{SettlementActivity.class, extras("objident", "goods_P5_1,goods_P7_1"), R.id.plist_layout},
				{SettlementActivity.class, extras("orderno", "E1001"), R.id.plist_layout},
				{ShoppingCartActivity.class, extras("tag", ""), R.id.list_view},
				{YHTShopingCartActivity.class, extras(), R.id.list_view},
				{TripleTwoActivity.class, extras("categorytwolist", new ArrayList<>(Arrays.asList(two)), "name", "护肤", "categoryid", "1"), R.id.grid_view},
				{UserInfoSetting.class, extras(), R.id.title_layout},
				{YHTMyCollectionActivity.class, extras(), R.id.list_view},
				{YHTUserSettingActivity.class, extras(), R.id.address_layout},
				{CategoryThemeActivity.class, extras("lable", "买手精选", "name", "买手精选", "loadType", "category"), R.id.head_title_txt},
				{CategoryThemeActivity.class, extras("storeid", "S1", "tag", "store", "name", "Seldafen Beauty"), R.id.head_title_txt},
				{DiscoverMoreActivity.class, extras("from", "recomment"), R.id.head_title_txt},
				{DiscoverThreeActivity.class, extras("tag", "store", "name", "全部品牌"), R.id.head_title_txt},
				{SearchMainActivity.class, extras(), R.id.search_txt},
				{YHTSearchMainActivity.class, extras(), R.id.search_txt},
				{Exit.class, extras("tag", "deleteA", "pkid", "1"), R.id.exitBtn0},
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

package com.seldafen.mobileapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.seldafen.mobileapp.shopingcart.*;
import com.seldafen.mobileapp.tab.MyTabWidget;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.dataobject.OrderShipping;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.dataobject.TagsBrand;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.dialog.*;
import com.seldafen.mobileapp.util.publish.StickerGridActivity;
import com.seldafen.mobileapp.util.search.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Each screen of the cart and search group opens from its callers' intent and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class CartSearchScreensTest {

	private Activity open(Class<? extends Activity> c, int viewId, Object... extras) {
		Intent intent = new Intent();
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
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the screens' delayed loads
		assertNotNull(c.getSimpleName(), a.findViewById(viewId));
		assertFalse(c.getSimpleName(), a.isFinishing());
		return a;
	}

	@Test
	public void screensOpen() {
		ArrayList<ProductSearch> none = new ArrayList<ProductSearch>();
		OrderShipping ship = new OrderShipping();
		ArrayList<OrderShipping> ships = new ArrayList<OrderShipping>();
		ships.add(ship);
		ships.add(ship);
		// as ProductDetailedActivity.addChart sends a product with one spec group
		ProductInfo product = GsonUtils.fromJson("{price:'99',oldPrice:'120',displaytag:'',salePurchase:'0',img:'/p.png',"
				+ "color:[{name:'颜色',keyName:'color',value:[{specName:'红'}]}],priceMapping:[{color:'红',price:'99',stock:'3',oldprice:'120',viplvprice:'0',pname:'红'}]}",
				ProductInfo.class);
		open(ShoppingCartDialog.class, R.id.guige_layout, "product", product, "productType", "vip", "currSpecstr", "红",
				"currNumber", "1", "currPname", "红", "currSaleStore", 3);
		YHTUseCouponsActivity coupons = (YHTUseCouponsActivity) open(YHTUseCouponsActivity.class, R.id.pager, "md5cartinfo", "");
		// its pager holds one page; the code page is shown here in the same activity
		CouponsCodeFragment code = CouponsCodeFragment.newInstance("2", "");
		coupons.getSupportFragmentManager().beginTransaction().add(android.R.id.content, code).commit();
		coupons.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(code.getView().findViewById(R.id.coupons_code_txt));
		open(IntegralUseActivity.class, R.id.integral_edit, "totalamount", "100");
		open(LogisticsDialog.class, R.id.play_list_layout, "logistics", ships, "currshippid", "1");
		open(PlayDialog.class, R.id.xianjin_layout, "tag", "xianjin");
		open(PayCreditEditActivity.class, R.id.card_no_txt, "playtype", "xyk");
		open(ProductListSearchActivity.class, R.id.ditem_layout, "loadtype", "", "selectClass", none,
				"selectPrice", none, "selectBrand", none, "selectDiscount", none, "selectTag", none,
				"selectEffect", none, "selectDynamic", new ArrayList<ArrayList<ProductSearch>>());
		open(ProductListSearchDetailedActivity.class, R.id.head_title_txt, "tag", "price", "title", "价格",
				"selectkeys", none, "plist", none);
		TagsBrand all = new TagsBrand();
		all.setFirstword("1");
		all.setStorename("全部");
		ArrayList<TagsBrand> brands = new ArrayList<TagsBrand>();
		brands.add(all);
		open(ProductBrandSearchActivity.class, R.id.sideBar, "tag", "brand", "title", "品牌",
				"selectkeys", none, "plist", brands);
		open(SheraDialog.class, R.id.gridview);
		open(PhotoSelectionMenuDialog.class, R.id.exit_layout2);
		// SettlementActivity.openAddress with no address yet, then DeliveryAddressListActivity.openUpdate
		Activity settle = open(DeliveryAddressActivity.class, R.id.criy_txt, "tag", "settlement");
		assertEquals("结账", ((TextView) settle.findViewById(R.id.head_title_txt)).getText().toString());
		AddressObj addr = GsonUtils.fromJson("{name:'张三',mobile:'13800000000',addr_area:'江苏 南京 玄武区',credentials_type:'1'}",
				AddressObj.class);
		Activity edit = open(DeliveryAddressActivity.class, R.id.criy_txt, "index", 0, "item", addr, "tag", "setting");
		edit.findViewById(R.id.criy_txt).performClick();
		show(LocalAreaWheelDialog.class, shadowOf(edit).getNextStartedActivity(), R.id.id_province);
		// the bottom tabs as MainFragmentTabActivity's layout builds them
		MyTabWidget tabs = (MyTabWidget) LayoutInflater.from(edit).inflate(R.layout.tab_mainn_bottom, null)
				.findViewById(R.id.tab_widget);
		assertEquals(4, tabs.getChildCount());
		assertTrue(tabs.getCheckedTextView(0).isChecked());
		Activity skin = open(MySkinWheelDialog.class, R.id.id_myskin);
		AddCommentWindow comment = new AddCommentWindow(skin, null, null);
		comment.showAtLocation(skin.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
		assertTrue(comment.isShowing());
		assertNotNull(comment.getContentView().findViewById(R.id.addComment_et));
		Activity stickers = open(StickerGridActivity.class, R.id.imageFolder_gridView, "px", 1f, "py", 2f);
		assertEquals(3, ((android.widget.GridView) stickers.findViewById(R.id.imageFolder_gridView)).getCount());
	}
}

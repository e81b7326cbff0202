package com.seldafen.mobileapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldafen.mobileapp.shopingcart.*;
import com.seldafen.mobileapp.util.dataobject.OrderShipping;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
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
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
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
		open(YHTUseCouponsActivity.class, R.id.pager, "md5cartinfo", "");
		open(IntegralUseActivity.class, R.id.integral_edit, "totalamount", "100");
		open(LogisticsDialog.class, R.id.play_list_layout, "logistics", ships, "currshippid", "1");
		open(PlayDialog.class, R.id.xianjin_layout, "tag", "xianjin");
		open(PayCreditEditActivity.class, R.id.card_no_txt, "playtype", "xyk");
		open(ProductListSearchActivity.class, R.id.ditem_layout, "loadtype", "", "selectClass", none,
				"selectPrice", none, "selectBrand", none, "selectDiscount", none, "selectTag", none,
				"selectEffect", none, "selectDynamic", new ArrayList<ArrayList<ProductSearch>>());
		open(ProductListSearchDetailedActivity.class, R.id.head_title_txt, "tag", "price", "title", "价格",
				"selectkeys", none, "plist", none);
		open(ProductBrandSearchActivity.class, R.id.head_title_txt, "tag", "brand", "title", "品牌",
				"selectkeys", none, "plist", new ArrayList<Object>());
		open(SheraDialog.class, R.id.gridview);
		open(PhotoSelectionMenuDialog.class, R.id.exit_layout2);
		open(StickerGridActivity.class, R.id.imageFolder_gridView, "px", 1f, "py", 2f);
	}
}

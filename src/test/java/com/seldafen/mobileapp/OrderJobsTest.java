package com.seldafen.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldafen.mobileapp.order.*;
import com.seldafen.mobileapp.product.EvaluationListActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.util.dialog.PhotoSelectionMenuDialog;
import com.seldafen.mobileapp.util.dialog.SheraDialog;
import com.seldafen.mobileapp.util.exitactivity.Exit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Orders by state, cancel, track, after-sale and evaluate, from the launcher as the demo account. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		run.launchSignedIn("demo_user", "PASSWORD_PLACEHOLDER").tab(3);
		run.see("我的订单");
	}

	@After
	public void tearDown() {
		run.close();
	}

	/** Lets the app go on, drawing its frames (a pager scrolls as it draws), until the screen shows the text. */
	private void see(String text) throws Exception {
		run.until(() -> {
			View decor = run.front.getWindow().getDecorView();
			decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
			return run.texts().contains(text);
		});
		run.see(text);
	}

	/** The visible text view of the screen in front that shows the text. */
	private View find(String text) throws Exception {
		see(text);
		return find(run.front.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.getGlobalVisibleRect(new Rect()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the view that shows the text. */
	private void tap(String text) throws Exception {
		find(text).performClick();
		run.until(() -> true);
	}

	/** Scrolls the screen in front as a user swipes, until the view is at the top of its scroll view. */
	private void scrollTo(int id) {
		View v = run.front.findViewById(id);
		View sv = v;
		while (!(sv instanceof ScrollView))
			sv = (View) sv.getParent();
		sv.scrollTo(0, v.getTop());
	}

	/** Touches the screen in front where the view shows, as a finger does, and lets the app take the tap; fails if the view is off the screen. */
	private void touch(View v) throws Exception {
		Rect r = new Rect();
		assertTrue("on the screen", v.getGlobalVisibleRect(r));
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			run.front.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
		run.until(() -> !v.isPressed());
	}

	/** The list row that shows the text. */
	private View row(String text) throws Exception {
		View v = find(text);
		while (!(v.getParent() instanceof AbsListView))
			v = (View) v.getParent();
		return v;
	}

	/** A list of the demo account's shop data on the server (orders, comments). */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> mine(String name) {
		return (List<Map<String, Object>>) run.shopAccount("demo_user").get(name);
	}

	/** The demo account's order on the server. */
	private Map<String, Object> order(String id) {
		for (Map<String, Object> o : mine("orders"))
			if (o.get("order_id").equals(id))
				return o;
		throw new AssertionError(id);
	}

	/** Opens the order list on its tab from the my tab's entry. */
	private void orderList(int entry, String shows) throws Exception {
		run.click(entry).until(() -> run.front instanceof YHTMyOrderListActivity);
		see(shows);
	}

	@Test
	public void ordersByStateShowTheirButtonsAndDetails() throws Exception {
		orderList(R.id.my_order_layout, "E1001");
		assertTrue(row("E1001").findViewById(R.id.buttom_btn3).isShown()); // 去付款
		run.click(R.id.text2);
		View paid = row("E1002");
		assertEquals("已发货", ((TextView) paid.findViewById(R.id.order_start_txt)).getText().toString());
		assertTrue(paid.findViewById(R.id.buttom_btn).isShown());
		assertFalse(paid.findViewById(R.id.buttom2_btn).isShown());
		run.click(R.id.text3);
		View history = row("E1003");
		assertEquals("申请售后", ((TextView) history.findViewById(R.id.buttom_btn)).getText().toString());
		assertTrue(history.findViewById(R.id.buttom_btn).isShown() && history.findViewById(R.id.buttom2_btn).isShown());
		run.click(R.id.text4); // the refunds tab has no page: the history list stays
		see("E1003");
		history.findViewById(R.id.top_rlayout).performClick();
		run.until(() -> run.front instanceof MyOrderPaidDetailedActivity);
		see("漕溪北路 88 号");
		run.see("历史订单").see("E1003");
		run.goBack();
		run.click(R.id.text1);
		row("E1001").findViewById(R.id.top_rlayout).performClick();
		run.until(() -> run.front instanceof MyOrderUnpaidDetailedActivity);
		see("未付款");
		run.see("E1001").see("漕溪北路 88 号").see("取消订单");
		assertEquals("active", order("E1001").get("order_status"));
		AbsListView goods = run.front.findViewById(R.id.goods_listview);
		goods.performItemClick(goods.getChildAt(0), 0, 0); // 保湿乳液: the ordered product's page
		run.until(() -> run.front instanceof ProductDetailedActivity);
		see("￥128.00");
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		orderList(R.id.order_unpaid_layout, "E1001");
		row("E1001").findViewById(R.id.top_rlayout).performClick();
		run.until(() -> run.front instanceof MyOrderUnpaidDetailedActivity);
		see("取消订单");
		MyOrderUnpaidDetailedActivity detail = (MyOrderUnpaidDetailedActivity) run.front;
		run.click(R.id.clace_order_btn).until(() -> run.front instanceof Exit).see("这么好的宝贝,确定不要了吗?");
		run.click(R.id.exitBtn1).until(() -> run.front == detail); // 我再想想: nothing is sent
		assertEquals("active", order("E1001").get("order_status"));
		run.click(R.id.clace_order_btn).until(() -> run.front instanceof Exit);
		run.click(R.id.exitBtn0).until(() -> run.front instanceof YHTMyOrderListActivity);
		assertTrue(ShadowToast.showedToast("该订单已经取消"));
		see("暂时还没有待付款订单");
		assertFalse(run.texts().contains("E1001"));
		assertEquals("dead", order("E1001").get("order_status"));
	}

	@Test
	public void trackAShippedOrder() throws Exception {
		orderList(R.id.order_paid_layout, "E1002");
		row("E1002");
		tap("追踪订单");
		run.until(() -> run.front instanceof MyOrderPaidDetailedActivity);
		run.see("已付款");
		run.until(() -> run.front.findViewById(R.id.track_listview) != null);
		scrollTo(R.id.track_listview);
		see("快件已到达北京转运中心");
		run.see("已发货").see("EMS");
		run.goBack();
		run.click(R.id.text1); // an unpaid order offers no tracking
		assertFalse(row("E1001").findViewById(R.id.buttom_btn).isShown());
	}

	/** A photo on the phone: a small JPEG file. */
	private static File photo() throws Exception {
		File f = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** In the photo menu in front, chooses 从相册选择 and picks the photo in the picker that the screen below opens. */
	private void pickPhoto(Activity screen) throws Exception {
		tap("从相册选择");
		Intent picker = shadowOf(run.app).getNextStartedActivity();
		shadowOf(screen).getNextStartedActivityForResult(); // the picker is outside the app
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		run.until(() -> run.front == screen);
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
	}

	@Test
	public void afterSaleFormTakesTypeEmailDescriptionAndPhotos() throws Exception {
		orderList(R.id.my_order_layout, "E1001");
		run.click(R.id.text3);
		row("E1003").findViewById(R.id.buttom_btn).performClick();
		run.until(() -> run.front instanceof OrderApplicationForSaleActivity);
		see("滋润面霜(50g)");
		Activity form = run.front;
		run.see("E1003");
		((EditText) form.findViewById(R.id.seach_type_txt)).setText("退货");
		((EditText) form.findViewById(R.id.email_text)).setText("demo@example.com");
		((EditText) form.findViewById(R.id.description_txt)).setText("瓶身有裂纹");
		see("还剩195");
		EditText description = (EditText) form.findViewById(R.id.description_txt);
		description.setText("瓶身有裂纹".repeat(40)); // the cap of 200; one more typed at the end is cut
		description.setSelection(200);
		description.getText().append("。");
		assertEquals(200, description.length());
		see("还剩0");
		run.click(R.id.add_image_view).until(() -> run.front instanceof PhotoSelectionMenuDialog);
		tap("取消"); // no photo
		run.until(() -> run.front == form);
		assertNull(form.findViewById(R.id.upload_image_view).getTag());
		run.click(R.id.add_image_view).until(() -> run.front instanceof PhotoSelectionMenuDialog);
		pickPhoto(form);
		String kept = (String) form.findViewById(R.id.upload_image_view).getTag();
		assertTrue(kept, new File(kept).length() > 0);
		assertTrue(form.findViewById(R.id.add_image_view).isShown()); // room for a second photo
		assertEquals("finish", order("E1003").get("order_status"));
	}

	/** Taps a list's row as a user does (its item click). */
	private void tapRow(String text) throws Exception {
		View r = row(text);
		AbsListView list = (AbsListView) r.getParent();
		list.performItemClick(r, list.getPositionForView(r), 0);
		run.until(() -> true);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void evaluateABoughtProduct() throws Exception {
		run.click(R.id.order_evaluated_layout).until(() -> run.front instanceof YHTMyEvaluationFragment);
		row("玫瑰香水").findViewById(R.id.evaluation_btn).performClick();
		run.until(() -> run.front instanceof EvaluationAddActivity);
		see("玫瑰香水");
		Activity form = run.front;
		run.see("E1002").see("￥268.00");
		((RatingBar) form.findViewById(R.id.ratingbar)).setRating(4);
		scrollTo(R.id.xiaoguo_check_layout); // the form scrolls to its labels, which a finger taps
		touch(form.findViewById(R.id.xiaoguo_check_layout));
		((EditText) form.findViewById(R.id.description_txt)).setText("玫瑰味很正，留香一整天。");
		assertFalse("no title: no submit", form.findViewById(R.id.submit_btn).isClickable());
		GridView photos = (GridView) form.findViewById(R.id.image_gridView);
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		run.until(() -> run.front instanceof PhotoSelectionMenuDialog);
		pickPhoto(form);
		photos.performItemClick(photos.getChildAt(1), 1, 1); // a second photo, then it is long-pressed and removed by its badge
		run.until(() -> run.front instanceof PhotoSelectionMenuDialog);
		pickPhoto(form);
		photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(1), 1, 1);
		run.until(() -> photos.getChildAt(1).findViewById(R.id.del_icon_img).isShown());
		touch(photos.getChildAt(1).findViewById(R.id.del_icon_img));
		((EditText) form.findViewById(R.id.title_edit)).setText("很好闻");
		assertTrue(form.findViewById(R.id.submit_btn).isClickable());
		touch(form.findViewById(R.id.submit_btn));
		run.until(() -> run.front instanceof YHTMyEvaluationFragment);
		assertTrue(ShadowToast.showedToast("评价成功"));
		see("没有待评价");
		Map<String, Object> mine = mine("comments").get(0);
		assertEquals("1", mine.get("isEvaluation"));
		List<Map<String, Object>> reviews = (List<Map<String, Object>>) run.server.map("comments").get("P7");
		Map<String, Object> review = reviews.get(reviews.size() - 1);
		assertEquals("很好闻", review.get("title"));
		assertEquals("4", review.get("point"));
		assertTrue(run.server.images.get(review.get("ident_1")).length > 0);
		assertFalse(review.containsKey("ident_2")); // the removed photo stayed behind

		run.click(R.id.text2);
		row("玫瑰香水").findViewById(R.id.product_img).performClick(); // the product's evaluations show it
		run.until(() -> run.front instanceof ProductDetailedActivity);
		see("￥320.00");
		run.click(R.id.evaluation_more_layout).until(() -> run.front instanceof EvaluationListActivity);
		see("很好闻");
		run.goBack();
		run.goBack();
		mine.put("ifcomment", "true"); // the shop makes it a best review
		tapRow("玫瑰香水");
		run.until(() -> run.front instanceof EvaluationDetailedActivity);
		see("很好闻");
		assertTrue(run.front.findViewById(R.id.zuijia_img).isShown());
		run.see("玫瑰味很正，留香一整天。");
		assertEquals(1 + 1, ((ListView) run.front.findViewById(R.id.list_view)).getCount()); // the header and the photo
		run.click(R.id.cart_btn).until(() -> run.front instanceof SheraDialog);
	}
}

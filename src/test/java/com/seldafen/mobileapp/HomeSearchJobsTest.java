package com.seldafen.mobileapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldafen.mobileapp.events.YHTEventsActivity;
import com.seldafen.mobileapp.integral.IntegralClauseInfoActivity;
import com.seldafen.mobileapp.page.TopicPage;
import com.seldafen.mobileapp.product.ArrivalNoticeDialog;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.tab.MainFragmentTabActivity;
import com.seldafen.mobileapp.tab.framentTab.YHTHomePageFragment;
import com.seldafen.mobileapp.tab.framentTab.triple.TripleTwoActivity;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dynamicLayout.CategoryThemeActivity;
import com.seldafen.mobileapp.util.dynamicLayout.DiscoverMoreActivity;
import com.seldafen.mobileapp.util.dynamicLayout.DiscoverThreeActivity;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.html.HtmlWebViewActivity;
import com.seldafen.mobileapp.util.search.ProductBrandSearchActivity;
import com.seldafen.mobileapp.util.search.ProductListSearchActivity;
import com.seldafen.mobileapp.util.search.ProductListSearchDetailedActivity;
import com.seldafen.mobileapp.util.search.SearchMainActivity;
import com.seldafen.mobileapp.util.search.YHTSearchMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The home and search jobs from the launcher through taps: home cards, sorting, arrival notice, events, search, filter and paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobsTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone's screen is touched, not driven by keys
	}

	@After
	public void tearDown() {
		run.close();
	}

	/** Starts with the stored account of data.json (or as the guest) and waits for the home cards. */
	private void home(boolean stored) throws Exception {
		run.prefs("isone", "false", "user", stored ? "13800000002" : "", "pwa", stored ? "shopper-2" : "");
		run.launch().until(() -> run.front instanceof MainFragmentTabActivity && run.find("购物须知") != null);
		assertNotNull(run.find("购物须知"));
	}

	/** Taps the text as a user does: the row of a list that holds it, or the nearest view that takes taps. */
	private void tap(String text) throws Exception {
		shows(text);
		View v = run.find(text);
		while (!(v.getParent() instanceof AdapterView) && !v.hasOnClickListeners()
				&& !(v.getParent().getParent() instanceof StaggeredGridView))
			v = (View) v.getParent();
		if (v.getParent().getParent() instanceof StaggeredGridView) { // a cell of its columns, which take the touch
			View columns = (View) v.getParent();
			float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
			columns.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			columns.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		} else if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else
			v.performClick();
	}

	/** Lets the app go on until the screen shows the text, on screen or scrolled off. */
	private void shows(String text) throws Exception {
		run.until(() -> run.find(text) != null);
		assertNotNull(text + " in " + run.texts(), run.find(text));
	}

	/** The names of the products that the list in front shows, in its order. */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		collectNames(run.front.getWindow().getDecorView(), names);
		return names;
	}

	private static void collectNames(View v, List<String> names) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.getId() == R.id.news_title)
			names.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			collectNames(((ViewGroup) v).getChildAt(i), names);
	}

	@Test
	public void homeCardsLeadWhereTheyPoint() throws Exception {
		home(true);
		tap("Silk scarf"); // the time sale's product
		run.opens(ProductDetailedActivity.class);
		shows("Silk scarf");
		run.goBack();
		((ViewGroup) run.front.findViewById(R.id.content_layout)).getChildAt(0).performClick(); // the time sale's topic
		run.opens(TopicPage.class);
		shows("买手精选");
		shows("保湿乳液"); // the topic's cards
		run.goBack();
		tap("护肤");
		run.opens(TripleTwoActivity.class);
		tap("面霜");
		run.opens(ProductListActivity.class);
		shows("保湿乳液");
		run.goBack();
		run.goBack();
		tap("活动主题");
		run.opens(DiscoverMoreActivity.class);
		tap("#买手为你挑的好物#");
		run.opens(CategoryThemeActivity.class);
		assertEquals(run.front.getResources().getColor(R.color.golden), ((TextView) run.front.findViewById(R.id.head_title_txt)).getCurrentTextColor());
		shows("滋润面霜");
		run.goBack();
		run.goBack();
		tap("全部品牌");
		run.opens(DiscoverThreeActivity.class);
		tap("Seldafen Style");
		run.opens(CategoryThemeActivity.class);
		shows("Leather wallet");
		run.goBack();
		run.goBack();
		// a brand's tile: home's card builder opens stores only from the discover pages, so the tap does nothing
		((View) run.find("Seldafen Style").getParent()).findViewById(R.id.two_img).performClick();
		run.settle();
		assertTrue(run.front instanceof MainFragmentTabActivity);
		tap("购物须知");
		run.opens(HtmlWebViewActivity.class);
		shows("购物须知");
		assertTrue(shadowOf((WebView) run.front.findViewById(R.id.webview1)).getLastLoadedUrl().startsWith("data:text/html"));
		run.goBack();
		run.opens(MainFragmentTabActivity.class);
	}

	/** The names of the products that home lists (below its cards), in its order. */
	private List<String> homeList() {
		List<String> names = new ArrayList<>();
		for (Fragment f : ((MainFragmentTabActivity) run.front).getSupportFragmentManager().getFragments())
			if (f instanceof YHTHomePageFragment)
				for (ProductInfo p : ((YHTHomePageFragment) f).plist)
					names.add(p.getName());
		return names;
	}

	@Test
	public void homeSortsFromTheServerAndKeepsItsCards() throws Exception {
		home(true);
		run.until(() -> homeList().size() == 3);
		assertEquals(List.of("Rose face cream 50ml", "Green tea toner 200ml", "Silk scarf"), homeList()); // 综合: most sold first
		List<Object[]> sorts = List.of(
				new Object[] {"价格", List.of("Silk scarf", "Rose face cream 50ml", "Green tea toner 200ml")},
				new Object[] {"价格", List.of("Green tea toner 200ml", "Rose face cream 50ml", "Silk scarf")},
				new Object[] {"销量", List.of("Green tea toner 200ml", "Rose face cream 50ml", "Silk scarf")},
				new Object[] {"新品", List.of("Silk scarf", "Green tea toner 200ml", "Rose face cream 50ml")},
				new Object[] {"评论", List.of("Green tea toner 200ml", "Rose face cream 50ml", "Silk scarf")},
				new Object[] {"综合", List.of("Rose face cream 50ml", "Green tea toner 200ml", "Silk scarf")});
		ListView list = ((PullToRefreshGridListView) run.front.findViewById(R.id.grid_view)).getRefreshableView();
		for (Object[] sort : sorts) {
			list.setSelection(1); // scrolled down to the sort bar, which then stays on top
			tap((String) sort[0]);
			run.until(() -> homeList().equals(sort[1]));
			assertEquals(sort[0] + " sorts", sort[1], homeList());
			run.settle(); // the cards reload after the products
			list.setSelection(0);
			shows("购物须知"); // the cards stay
		}
		// an impatient second tap before the list reloads: one reload runs at a time, sorted the second tap's way
		list.setSelection(1);
		tap("价格");
		tap("价格");
		run.until(() -> homeList().equals(List.of("Green tea toner 200ml", "Rose face cream 50ml", "Silk scarf")));
		assertEquals(List.of("Green tea toner 200ml", "Rose face cream 50ml", "Silk scarf"), homeList());
		run.settle();
		list.setSelection(0);
		shows("购物须知");
	}

	@Test
	public void soldOutProductTakesAnArrivalNotice() throws Exception {
		home(true);
		tap("Leather wallet"); // the time sale's sold-out product
		run.opens(ProductDetailedActivity.class);
		run.until(() -> run.front.findViewById(R.id.arrival_notice_layout).getVisibility() == View.VISIBLE);
		run.front.findViewById(R.id.arrival_notice_layout).performClick(); // 到货通知
		run.opens(ArrivalNoticeDialog.class);
		tap("提交"); // nothing filled in
		shows("邮箱或手机号请至少填一项");
		((EditText) run.front.findViewById(R.id.email_txt)).setText("shopper@example");
		tap("提交");
		shows("邮箱格式不正确");
		assertNull(run.server.map("notices").get("13800000002"));
		((EditText) run.front.findViewById(R.id.email_txt)).setText("shopper@example.com");
		tap("提交");
		run.opens(ProductDetailedActivity.class);
		assertEquals("已添加到货通知", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("P4"), run.server.map("notices").get("13800000002"));
		run.front.findViewById(R.id.arrival_notice_layout).performClick();
		run.opens(ArrivalNoticeDialog.class);
		((EditText) run.front.findViewById(R.id.phone_txt)).setText("13800000002");
		tap("提交");
		run.opens(ProductDetailedActivity.class);
		assertEquals("你已经添加过该商品到货通知", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("P4"), run.server.map("notices").get("13800000002"));
	}

	@Test
	public void eventsPageListsItsTabsAndOpensTheClause() throws Exception {
		home(false);
		tap("优惠活动");
		run.opens(YHTEventsActivity.class);
		run.until(() -> names().equals(List.of("清透防嗮露"))); // the first tab, 防嗮露
		assertEquals(List.of("清透防嗮露"), names());
		View header = run.front.findViewById(R.id.time_lable_txt); // a tap on the header's countdown opens nothing
		while (!(header.getParent() instanceof AdapterView))
			header = (View) header.getParent();
		((AdapterView<?>) header.getParent()).performItemClick(header, 0, 0);
		assertTrue(run.settle().front instanceof YHTEventsActivity);
		tap("洁面乳液"); // a tab that finds nothing empties the list
		run.until(() -> names().isEmpty());
		assertEquals(List.of(), names());
		tap("防嗮露");
		run.until(() -> names().equals(List.of("清透防嗮露")));
		assertEquals(List.of("清透防嗮露"), names());
		run.front.findViewById(R.id.cart_btn).performClick(); // the title's info icon
		run.opens(IntegralClauseInfoActivity.class);
		shows("兑换后可到我的账户 - [我的优惠券] 查询使用有效期。");
		run.goBack();
		assertTrue(run.front instanceof YHTEventsActivity);
		run.server.on("/customize/control/searchSaProduct", null); // the shop fails: the refresh still ends
		tap("洁面乳霜");
		PullToRefreshGridListView grid = run.front.findViewById(R.id.grid_view);
		run.settle().until(() -> !grid.isPullRefreshing());
		assertFalse(grid.isPullRefreshing());
	}

	@Test
	public void searchSuggestsFindsAndClearsTheHistory() throws Exception {
		home(false); // the guest, demo_user, searched 面霜 before
		run.front.findViewById(R.id.cart_btn).performClick(); // home's search icon
		run.opens(YHTSearchMainActivity.class);
		shows("香水"); // a hot word
		shows("面霜"); // the history
		((EditText) run.front.findViewById(R.id.search_txt)).setText("乳");
		shows("有1个商品");
		tap("保湿乳液");
		run.opens(ProductListActivity.class);
		run.until(() -> names().equals(List.of("保湿乳液")));
		assertEquals(List.of("保湿乳液"), names());
		run.goBack();
		assertEquals(List.of("保湿乳液", "面霜"), history());
		run.front.findViewById(R.id.delete_icon).performClick();
		tap("清空历史");
		run.until(() -> ShadowToast.showedToast("已经清除了搜索历史~"));
		assertEquals(View.GONE, run.front.findViewById(R.id.history_layout).getVisibility());
		assertEquals(List.of(), history());
		// a word that finds nothing: no suggestion, and the list says so
		EditText search = (EditText) run.front.findViewById(R.id.search_txt);
		search.setText("xyz");
		run.settle();
		assertEquals(0, ((ListView) run.front.findViewById(R.id.search_list)).getCount());
		search.onEditorAction(search.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
		run.opens(ProductListActivity.class);
		shows("抱歉，没有 xyz 的搜索结果");
		run.goBack();
		run.goBack();
		// the older search, from a category's page
		tap("护肤");
		run.opens(TripleTwoActivity.class);
		run.front.findViewById(R.id.search_layout).performClick();
		run.opens(SearchMainActivity.class);
		((EditText) run.front.findViewById(R.id.search_txt)).setText("Night cream 2");
		shows("Night cream 21");
		tap("Night cream 21");
		run.opens(ProductListActivity.class);
		run.until(() -> names().equals(List.of("Night cream 21")));
		assertEquals(List.of("Night cream 21"), names());
		// a whole page that is the last: the list's end keeps it shown
		run.goBack();
		run.type(R.id.search_txt, "Night cream");
		run.click(R.id.search_btn);
		run.opens(ProductListActivity.class);
		run.until(() -> names().size() == 20);
		ListView found = ((PullToRefreshGridListView) run.front.findViewById(R.id.grid_view)).getRefreshableView();
		found.setSelection(found.getCount() - 1);
		run.until(() -> run.text(R.id.foot_txt).equals("没有更多内容了哦"));
		assertEquals(20, names().size());
	}

	/** The signed-in member's search history that the server keeps. */
	@SuppressWarnings("unchecked")
	private List<String> history() {
		return (List<String>) run.shopAccount(run.app.getMyaccount()).get("history");
	}

	@Test
	public void productListPagesAndFilters() throws Exception {
		home(true);
		tap("护肤");
		run.opens(TripleTwoActivity.class);
		tap("面霜");
		run.opens(ProductListActivity.class);
		run.until(() -> names().size() == 20);
		assertEquals(20, names().size()); // a page
		ListView list = ((PullToRefreshGridListView) run.front.findViewById(R.id.grid_view)).getRefreshableView();
		list.setSelection(list.getCount() - 1); // scrolled to its end
		run.until(() -> names().size() == 22);
		assertEquals(22, names().size());
		run.front.findViewById(R.id.cart_btn).performClick(); // the filter
		run.opens(ProductListSearchActivity.class);
		tap("分类");
		run.opens(ProductListSearchDetailedActivity.class);
		tap("面霜");
		tap("确定");
		run.opens(ProductListSearchActivity.class);
		assertEquals("面霜", ((TextView) run.front.findViewById(R.id.classify_txt)).getText().toString());
		tap("品牌");
		run.opens(ProductBrandSearchActivity.class);
		tap("Seldafen Beauty");
		tap("Seldafen Beauty"); // changed her mind
		tap("Seldafen Style");
		tap("确定");
		run.opens(ProductListSearchActivity.class);
		shows("Seldafen Style");
		tap("价格");
		run.opens(ProductListSearchDetailedActivity.class);
		((EditText) run.front.findViewById(R.id.startPrice)).setText("300");
		((EditText) run.front.findViewById(R.id.endPrice)).setText("200");
		tap("确定"); // the lowest price above the highest is refused
		run.until(() -> ShadowToast.showedToast("最低价须小于最高价"));
		assertTrue(run.front instanceof ProductListSearchDetailedActivity);
		tap("200-399");
		run.opens(ProductListSearchActivity.class);
		shows("200-399");
		tap("确定");
		run.opens(ProductListActivity.class);
		List<String> chosen = List.of("Night cream 29", "Night cream 27", "Night cream 19", "Night cream 17");
		run.until(() -> names().equals(chosen));
		assertEquals(chosen, names()); // Seldafen Style's, 200 to 399, most sold first
		// 价格 → 全部 drops the price range; 重置 drops the kind and brand too
		run.front.findViewById(R.id.cart_btn).performClick();
		run.opens(ProductListSearchActivity.class);
		tap("价格");
		run.opens(ProductListSearchDetailedActivity.class);
		tap("全部");
		run.opens(ProductListSearchActivity.class);
		tap("确定");
		run.opens(ProductListActivity.class);
		run.until(() -> names().size() == 10);
		assertEquals(10, names().size()); // Seldafen Style's 面霜
		run.front.findViewById(R.id.cart_btn).performClick();
		run.opens(ProductListSearchActivity.class);
		tap("重置");
		tap("确定");
		run.opens(ProductListActivity.class);
		run.until(() -> names().size() == 20);
		assertEquals(20, names().size()); // every 面霜, a page
		// a list of one top category (classnew) finds that category's products
		run.front.startActivity(new Intent(run.front, ProductListActivity.class).putExtra("loadtype", "classnew")
				.putExtra("topCategory", "2").putExtra("name", "香氛"));
		run.opens(ProductListActivity.class).until(() -> names().equals(List.of("玫瑰香水")));
		assertEquals(List.of("玫瑰香水"), names());
	}
}

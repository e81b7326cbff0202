/*
 * Shows a topic page of products: a column of server-defined header cards above a paged, sortable
 * product grid filtered by the label passed in the launching intent. The grid fetches page 1 at
 * start. It appends pages as the user scrolls or pulls up, and replaces the whole list on
 * pull-down, which also rebuilds the header cards. Sort tabs appear twice, once as a header inside
 * the list and once as a pinned bar, and both rows are kept in step. Paging and sort state lives
 * in current_page, orderby, order, hasMoreData and mHasRequestedMore, which the listeners and HTTP
 * callbacks share. Add-to-cart requests arrive over EventBus, and success opens a popup that a
 * 3-second timer closes.
 */
package com.seldafen.mobileapp.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.events.YHTEventsActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dynamicLayout.DailyMustSeeCard;
import com.seldafen.mobileapp.util.dynamicLayout.DiscoverAddView;
import com.seldafen.mobileapp.util.dynamicLayout.FourCaseTypeCard;
import com.seldafen.mobileapp.util.dynamicLayout.GridCard;
import com.seldafen.mobileapp.util.dynamicLayout.ProductBrandCard;
import com.seldafen.mobileapp.util.dynamicLayout.ProductCard;
import com.seldafen.mobileapp.util.dynamicLayout.TimeLimitSaleCard;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase.OnRefreshListener;
import com.seldafen.mobileapp.util.search.YHTSearchMainActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题页面
 */
public class TopicPage extends SurveyFinalActivity {
	
	private static final String TAG = "SaSaHomePageFragment";
	/**
	 * Taken from the "topicTag" intent extra and sent as "vispage" when header cards are fetched;
	 * a "loadData" pay-click event can replace it.
	 */
	private String currentCardPage;//当前卡片页面标示
	
	private View bannerView;
	@ViewInject(id=R.id.head_title_txt)
	TextView head_title_txt;
	/**
	 * layout1..layout5 are the sort tabs inside the list's second header; layout12..layout52 are
	 * the injected copies in the pinned bar, and both sets get the same listeners.
	 */
	private LinearLayout hread_layout,tipe_layout,break_layout,main_layout, layout1,
			layout2, layout3, layout4, layout5,title_layout,title_main_layout;
	@ViewInject(id = R.id.layout12)
	LinearLayout layout12;
	@ViewInject(id = R.id.layout22)
	LinearLayout layout22;
	@ViewInject(id = R.id.layout32)
	LinearLayout layout32;
	@ViewInject(id = R.id.layout42)
	LinearLayout layout42;
	@ViewInject(id = R.id.layout52)
	LinearLayout layout52;
	@ViewInject(id=R.id.invis)
	LinearLayout invis;

	private RelativeLayout dao_huo_layout;
	private View hreadview,footerView,suspensionHreadView;//headerView
	private PullToRefreshGridListView sgridview;
	/**
	 * Guards the scroll handler so that only one page request is made while the list stays at the
	 * bottom; it is set when a request starts and cleared when a new scroll gesture begins.
	 */
	private boolean mHasRequestedMore;
	/**
	 * text1..text5 are the tab labels in the in-list header; text12..text52 are their pinned
	 * twins.
	 */
	private TextView text1, text2, text3, text4, text5,tipe_txt,foot_txt;
	@ViewInject(id = R.id.text12)
	TextView text12;
	@ViewInject(id = R.id.text22)
	TextView text22;
	@ViewInject(id = R.id.text32)
	TextView text32;
	@ViewInject(id = R.id.text42)
	TextView text42;
	@ViewInject(id = R.id.text52)
	TextView text52;
	private ImageView img4,button_top,hint_icon_img,cart_btn,arrival_icon_img;
	@ViewInject(id = R.id.img42)
	ImageView img42;
	/**
	 * The highlighted tab label in each of the two rows; a tab click paints the old one back to
	 * mainTC before moving the highlight.
	 */
	private TextView currText, currText2;
	private PopupWindow mPopupWindow;
	/**
	 * Closes the add-to-cart popup when it finishes; it is created once in initViews and restarted
	 * after each successful add.
	 */
	private CountTimer countTimer;// 倒计时
	/**
	 * Kept so the next header reload can free their image memory before the old views are dropped.
	 */
	private DailyMustSeeCard mustSeecardclass;
	private TimeLimitSaleCard salecardclass;
	private ProgressBar foot_pb;
	/**
	 * 当前加载页
	 */
	private int current_page = 1;
	
	/**
	 * Backing list of the grid adapter, changed only in HTTP callbacks, and each change is
	 * followed by notifyDataSetChanged.
	 */
	public List<ProductInfo> plist = new ArrayList<ProductInfo>();
	private ProductlistAdapter mAdapter;
	/**
	 * Becomes false once a response leaves the list size at something other than a multiple of 20;
	 * only a pull-down sets it back to true.
	 */
	private boolean hasMoreData=true; // 标记是否还更多数据
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_home_page_fragment);
		Intent intent = getIntent();
		// The extras must be read before initViews, because the first requests send lable as the
		// search value and currentCardPage as the card page.
		this.currentCardPage = intent.getStringExtra("topicTag");
		this.lable = intent.getStringExtra("lable");
		this.dataname = intent.getStringExtra("dataname");
		head_title_txt.setText(dataname);
		// Registering before initViews lets the onEventMainThread handlers receive events posted
		// while the first requests are still in flight.
		EventBus.getDefault().register(this);
		initViews();
		myapp.pageact = this;
	}
	
	@Override
	public void onDestroy() {
		// The timer is cancelled and the popup dismissed before super.onDestroy, so the timer's
		// onFinish cannot touch a popup whose window is gone.
		if (countTimer != null) {
			countTimer.cancel();
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		System.gc();
	}
	/**
	 * 加入购物车事件
	 */
	public void onEventMainThread(Event.ShoppingCartEvent event) {
		// Only the "HomeDynamiclistItemAddCart" tag triggers an add; the "refreshShoppingCart"
		// event that addShoppingCart posts arrives here as well and is ignored by this check.
		if (event.getTag().equals("HomeDynamiclistItemAddCart")) {
			this.addShoppingCart(event.getGoodsid(), event.getEcstoreid(),
					event.getSeckill_id());
		}
	}

	public void onEventMainThread(Event.HometItemPayClickEvent event) {
		if (event.getTag().equals("loadData")) {
			// Swaps the card page and rebuilds only the header cards; the product grid and its
			// paging state are left as they are.
			this.currentCardPage=event.getCurrentcardpage();
			this.loadListHreadView();
		}		
	}

	/**
	 * @function:初始化控件
	 * 
	 */
	public void initViews() {
		try {
			// Total 3000 ms with 1000 ms ticks; the ticks do nothing, so the popup closes 3
			// seconds after start().
			this.countTimer = new CountTimer(3000, 1000);
			this.main_layout = (LinearLayout) findViewById(R.id.main_layout);
			this.break_layout = (LinearLayout) findViewById(R.id.break_layout);
			this.dao_huo_layout = (RelativeLayout) findViewById(R.id.dao_huo_layout);
			this.dao_huo_layout.setVisibility(View.INVISIBLE);//影藏导航条
			this.arrival_icon_img = (ImageView) findViewById(R.id.arrival_icon_img);//到货提醒
			this.hint_icon_img = (ImageView) findViewById(R.id.hint_icon_img);//消息提醒
			this.title_layout=(LinearLayout)findViewById(R.id.title_layout);//导航条
			this.title_layout.setVisibility(View.VISIBLE);
			this.title_main_layout=(LinearLayout)findViewById(R.id.title_main_layout);//导航条
			this.title_main_layout.setVisibility(View.GONE);
			this.cart_btn = (ImageView) findViewById(R.id.cart_btn);
			// The cart button shows the search icon and opens search when clicked, but it starts
			// invisible; the params set a 40 px right margin and right gravity.
			this.cart_btn.setImageResource(R.drawable.home_main_search_icon);
			this.cart_btn.setVisibility(View.INVISIBLE);//隐藏搜索按钮
			LinearLayout.LayoutParams lMargin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			lMargin.setMargins(0, 0, 40, 0); 
			lMargin.gravity = Gravity.RIGHT;
			// Everything above and loadGridListView share one try block, so a failure at any step
			// silently skips the rest of setup.
			this.cart_btn.setLayoutParams(lMargin);
			this.loadGridListView();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 加载推送消息图标
	 */
	public void loadNewMessageLable() {
		try {
			// Shows the message dot only when the count is positive; zero or a negative count
			// hides it with GONE.
			if (myapp.getNewMsgNumber() > 0) {
				this.hint_icon_img.setVisibility(View.VISIBLE);
			} else {
				this.hint_icon_img.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sent as "searchval" with tag "typelable" on every product request; dataname is only the page
	 * title.
	 */
	private String lable;//商品标签
	private String dataname;//商品名称
	/**
	 * Defaults give paycount descending; MyOnClickListener changes the pair and a refresh then
	 * sends it to the server.
	 */
	private String orderby="paycount",order="desc";
	private boolean isloding=false;

	/**
	 * 加载gridview相关内容
	 */
	public void loadGridListView(){
		try {		
			// Both requests started below (header cards and the first product page) dismiss this
			// dialog, so it closes when either one finishes first.
			this.showProgressDialog(false);
			this.button_top=(ImageView)findViewById(R.id.button_top);
			this.sgridview = (PullToRefreshGridListView)findViewById(R.id.grid_view);
			//头部
			hreadview = View.inflate(TopicPage.this,R.layout.dynamic_layout_hread_view, null);
			this.hread_layout=(LinearLayout)hreadview.findViewById(R.id.hread_layout);
			this.tipe_layout=(LinearLayout)hreadview.findViewById(R.id.tipe_layout);
			this.tipe_txt=(TextView)hreadview.findViewById(R.id.tipe_txt);
			loadListHreadView();
			suspensionHreadView = View.inflate(TopicPage.this,R.layout.sasa_home_page_suspension_hread, null);
			this.layout1 = (LinearLayout) suspensionHreadView.findViewById(R.id.layout1);
			this.layout2 = (LinearLayout) suspensionHreadView.findViewById(R.id.layout2);
			this.layout3 = (LinearLayout) suspensionHreadView.findViewById(R.id.layout3);
			this.layout4 = (LinearLayout) suspensionHreadView.findViewById(R.id.layout4);
			this.layout5 = (LinearLayout) suspensionHreadView.findViewById(R.id.layout5);
			this.text1 = (TextView) suspensionHreadView.findViewById(R.id.text1);
			this.text2 = (TextView) suspensionHreadView.findViewById(R.id.text2);
			this.text3 = (TextView) suspensionHreadView.findViewById(R.id.text3);
			this.text4 = (TextView) suspensionHreadView.findViewById(R.id.text4);
			this.text5 = (TextView) suspensionHreadView.findViewById(R.id.text5);
			this.img4 = (ImageView) suspensionHreadView.findViewById(R.id.img4);
			// Tab 0 (paycount) starts highlighted in both rows, matching the default orderby.
			this.currText =text1;
			this.currText2=text12;
			// Header order is significant: the cards header is position 0 and the sort header
			// position 1, so product i sits at adapter position i + 2, which onItemClick relies
			// on.
			sgridview.getRefreshableView().addHeaderView(hreadview);			
			sgridview.getRefreshableView().addHeaderView(suspensionHreadView);
			//底部加载视图
			LayoutInflater mInflater = (LayoutInflater) 
					getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			footerView = mInflater.inflate(R.layout.layout_loading_footer, null);
			sgridview.getRefreshableView().addFooterView(footerView);
			this.foot_pb=(ProgressBar)footerView.findViewById(R.id.foot_pb);
			this.foot_txt=(TextView)footerView.findViewById(R.id.foot_txt);				
			// The loading footer stays hidden until the first request for a further page; the
			// label and spinner it shows are set by the product callbacks.
			footerView.setVisibility(View.GONE);			
			// The adapter holds plist itself, so the callbacks change plist in place and must
			// never assign a new list to the field.
			mAdapter = new ProductlistAdapter(this.getApplication(), plist, myapp,R.layout.product_item);
			sgridview.getRefreshableView().setAdapter(mAdapter);			
			sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
			sgridview.setSelected(true);
			// Requests page 1 with the default sort; the scroll and pull-up handlers later raise
			// current_page and call this again.
			this.AddItemToContainer();
			// Universal Image Loader's PauseOnScrollListener pauses image loading while the list
			// is scrolled or flung and forwards every event to the listener wrapped inside it.
			this.sgridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true, true, 
					//滑动时暂停加载图片
					new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A new drag or fling clears the guard, so reaching the bottom again during
					// that gesture may request the next page.
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
						mHasRequestedMore = false;
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Once the sort header scrolls past position 0, the pinned bar takes its
					// place; at the top the in-list header shows and the pinned bar is hidden.
					if (firstVisibleItem >= 1) {
						invis.setVisibility(View.VISIBLE);
						suspensionHreadView.setVisibility(View.GONE);
					} else {
						suspensionHreadView.setVisibility(View.VISIBLE);
						invis.setVisibility(View.GONE);
					}
					// Loads the next page when the last visible position reaches the item count.
					// Example: first 30, visible 8, total 38 gives 38 >= 38, so page 2 becomes
					// page 3. The plist.size() > 0 check means an empty list never asks for more.
					if (!mHasRequestedMore) {              
						if (plist.size() > 0) {
							int lastInScreen = firstVisibleItem + visibleItemCount;
							if (lastInScreen >= totalItemCount) {
								if (hasMoreData) {
									if (footerView.getVisibility() == View.GONE) {
										footerView.setVisibility(View.VISIBLE);
									}
									mHasRequestedMore = true;  
									current_page=current_page+1;
									AddItemToContainer();
								}			
							}	
						}
					}
					// The back-to-top button appears when the last visible position passes 20
					// items, headers included. Example: first 15 with 6 visible is 21, so it
					// shows; first 10 with 6 visible is 16, so it hides.
					if (firstVisibleItem + visibleItemCount > 20){  
						if(button_top.getVisibility() != View.VISIBLE)  
							button_top.setVisibility(View.VISIBLE);  
					} else {  
						if(button_top.getVisibility() != View.GONE)  
							button_top.setVisibility(View.GONE);  
					} 					
				}
			}));
			// Set a listener to be invoked when the list should be refreshed.
			sgridview.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
					// A pull-down restarts paging at page 1 and re-enables loading; refreshAllView
					// then replaces plist instead of appending to it.
					current_page=1;
					hasMoreData=true;
					refreshAllView();
					// Pushes the pinned bar down 100 px while the refresh runs; the success path
					// of refreshAllView puts the margin back to 0.
					FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
					params.setMargins(0, 100, 0, 0);
					invis.setLayoutParams(params);
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
					// Unlike the scroll handler, pull-up does not check hasMoreData or
					// mHasRequestedMore before asking for the next page.
					footerView.setVisibility(View.VISIBLE);
					current_page=current_page+1;
					AddItemToContainer();
				}
			});
			sgridview.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {// 绑定单击事件
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Subtracts the two header positions; a tap on a header or the footer falls
					// outside plist and is ignored.
					int index=position-2;
					if(index<0 || index>=plist.size()){
						return;
					}
					ProductInfo pr=plist.get(index);
					String productType="";
					// The type comes from the tapped position, not from the product. Position 2
					// (index 0) gives "vip", position 3 gives "nonVip", and so on up to position 7
					// giving "integralExchange"; any later item is sent with an empty type.
					if(position-1==1){//1、vip产品
						productType="vip";
					}else if(position-1==2){//2、非vip产品
						productType="nonVip";
					}else if(position-1==3){//3、限时限量产品
						productType="timeLimitSale";
					}else if(position-1==4){//4、预告产品
						productType="trailerSale";
					}else if(position-1==5){//5、抢光产品
						productType="grabLight";
					}else if(position-1==6){//6、积分兑换产品
						productType="integralExchange";
					}
					openProductDetaile(pr,productType);
				}
	
			});
			// 回到顶部
			button_top.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((StaggeredGridView) sgridview.getRefreshableView()).resetToTop();
					mAdapter.notifyDataSetChanged();
				}
			});
			cart_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openSearchView();
				}
			});
			ImageView menu_img = (ImageView) findViewById(R.id.menu_img);
			menu_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts a "left" class-button event; what happens next depends on the
					// subscribers of HometClassBtnClickEvent.
					Event.HometClassBtnClickEvent homeleft = new Event.HometClassBtnClickEvent();
					homeleft.setTag("left");
					EventBus.getDefault().post(homeleft);
				}
			});
			tipe_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openEventsView();
				}
			});
			this.initTextView();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * One instance per tab, index 0..4 mapping to paycount, likenum, score, price and lastupdate.
	 * Each click moves the highlight in both rows, toggles the sort direction, resets to page 1
	 * and calls smooto to reload.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@SuppressLint("NewApi")
		public void onClick(View v) {
			// Set before the switch so the reload that smooto starts asks for the first page under
			// the new sort.
			current_page=1;
			switch(this.index){
			case 0:
				currText.setTextColor(getResources().getColor(
						R.color.mainTC));
				text1.setTextColor(getResources().getColor(R.color.mainC));
				currText = text1;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text12.setTextColor(getResources().getColor(R.color.mainC));
				currText2 = text12;
				
				// Switching from another field clears order, so the toggle below always lands on
				// "desc"; tapping the same tab again flips it. Example: the default paycount/desc
				// tapped on tab 0 becomes asc, while tab 1 tapped from there gives likenum/desc.
				if(!orderby.equals("paycount")){
					order="";
				}
				orderby="paycount";
				if(order.equals("desc")){
					order = "asc";
				}else{
					order = "desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);	
				break;
			case 1:
				currText.setTextColor(getResources().getColor(
						R.color.mainTC));
				text2.setTextColor(getResources().getColor(R.color.mainC));
				currText = text2;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text22.setTextColor(getResources().getColor(R.color.mainC));
				currText2 = text22;
				
				if(!orderby.equals("likenum")){
					order="";
				}
				orderby="likenum";//likenum:推荐数
				if(order.equals("desc")){
					order = "asc";
				}else{
					order = "desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);
				break;
			case 2:
				currText.setTextColor(getResources().getColor(
						R.color.mainTC));
				text3.setTextColor(getResources().getColor(R.color.mainC));
				currText = text3;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text32.setTextColor(getResources().getColor(R.color.mainC));
				currText2 = text32;
				
				if(!orderby.equals("score")){
					order="";
				}
				orderby="score";
				if(order.equals("desc")){
					order = "asc";
				}else{
					order = "desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);		
				break;
			case 3:				
				currText.setTextColor(getResources().getColor(
						R.color.mainTC));
				text4.setTextColor(getResources().getColor(R.color.mainC));
				currText = text4;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text42.setTextColor(getResources().getColor(R.color.mainC));
				currText2 = text42;
				
				if(!orderby.equals("price")){
					order="";
				}
				orderby="price";
				if(order.equals("desc")){
					order = "asc";
				}else{
					order = "desc";
				}
				// Only the price tab shows the direction with an icon; every other tab resets both
				// icons to the neutral one.
				if (order.equals("asc")) {
					img4.setImageResource(R.drawable.shop_sort_asc);
					img42.setImageResource(R.drawable.shop_sort_asc);
				} else {
					img4.setImageResource(R.drawable.shop_sort_desc);
					img42.setImageResource(R.drawable.shop_sort_desc);
				}
				break;
			case 4:			
				currText.setTextColor(getResources().getColor(
						R.color.mainTC));
				text5.setTextColor(getResources().getColor(R.color.mainC));
				currText = text5;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text52.setTextColor(getResources().getColor(R.color.mainC));
				currText2 = text52;
				
				if(!orderby.equals("lastupdate")){
					order="";
				}
				orderby = "lastupdate";
				if(order.equals("desc")){
					order = "asc";
				}else{
					order = "desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);
				break;
			default:
			}
			// smooto reloads for every index, including the empty default branch.
			smooto();
		}
	}

	/**
	 * 刷新所有列表
	 */
	public void refreshAllView() { 
		// Reloads page current_page (1 after a pull-down or tab click) and replaces plist with the
		// result. It uses the same endpoint and parameters as AddItemToContainer, and on success
		// it also rebuilds the header cards.
		try {
			// The session id is appended to the path as a jsessionid segment, not sent as a
			// request parameter.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/searchSaProduct;jsessionid=" + myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("tag", "typelable");
			params.put("searchval", lable);
			params.put("pg", String.valueOf(current_page));
			// A null grade id is sent as an empty string so the parameter is always present.
			params.put("grade", myapp.getGradeid()==null?"":myapp.getGradeid());
			params.put("businessid", myapp.getBusinessid());
			params.put("orderby", orderby);
			params.put("order", order);
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// The refresh indicator must be ended here, otherwise the pull-down header
					// would stay open after a failed request.
					sgridview.onPullDownRefreshComplete();
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						JSONArray arr = new JSONArray(responseString);
						if (arr != null) {	
							// Cleared only after the response has parsed as a JSON array; a
							// malformed body throws before this line and keeps the old list.
							plist.clear();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);
								ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(),ProductInfo.class);
								plist.add(pinfo);
							}	
							// With 20 items per page, a total that is not a multiple of 20 marks
							// the last page. Example: 20 items keeps loading on; 13 items hides
							// the spinner, shows the end text and stops paging.
							if ( plist.size()%20 != 0) {
								foot_pb.setVisibility(View.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData=false;
							}else{
								foot_pb.setVisibility(View.VISIBLE);
								foot_txt.setText(getString(R.string.map_lable_11));
							}						
						}else{
							foot_pb.setVisibility(View.GONE);
							foot_txt.setText("没有更多内容了哦");
							hasMoreData=false;
						}	
						sgridview.onPullDownRefreshComplete();
						sgridview.setHasMoreData(hasMoreData);
						// A pull-down refreshes the header cards too, and the new sort only
						// matters for the grid.
						loadListHreadView();
						mAdapter.notifyDataSetChanged();
						// Undoes the 100 px top margin that onPullDownToRefresh gave the pinned
						// bar.
						FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
						params.setMargins(0, 0, 0, 0);
						invis.setLayoutParams(params);
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sgridview.onPullDownRefreshComplete();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/* 加载顶部卡片 */
	public void loadListHreadView() {
		// Fetches the header card list and rebuilds hread_layout from it; it runs at startup,
		// after each successful full refresh and on a "loadData" event.
		try {
			String url = "http://" + myapp.getIpaddress() + "/customize/control/getCardInfoList;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			// Falls back to "timesline" when no card page was passed or the value is empty.
			params.put("vispage", (currentCardPage!=null && !currentCardPage.equals(""))?currentCardPage:"timesline");
			params.put("pfid", myapp.getPfprofileId());
			params.put("versionno", "sa01");
			params.put("businessid", myapp.getBusinessid());
			client.post(url, params, new TextHttpResponseHandler() {
				// A failed card request is ignored: the existing header views stay and the
				// progress dialog is left to the product request to dismiss.
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {

				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						JSONArray arr = new JSONArray(responseString);
						// An empty array keeps the previous cards, so the views below are rebuilt
						// from the old data rather than cleared.
						if (arr != null && arr.length()>0) {
							cards.clear();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);
								Card category = GsonUtils.fromJson(cjob.toString(),Card.class);
								cards.add(category);
							}
						}
						// All card views are removed first, because loadTopViewData appends to the
						// layout and would otherwise duplicate them.
						hread_layout.removeAllViews();
						// Frees images held by the previous time-limit, must-see and banner cards
						// before new ones replace them.
						if(salecardclass!=null){
							salecardclass.clearImgMemory();
						}
						if(mustSeecardclass!=null){
							mustSeecardclass.clearImgMemory();
						}
						if(bannerView!=null){
							DiscoverAddView.getInstance().clearImgMemory();
						}
						loadTopViewData();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 将商品加入到容器
	 */
	private void AddItemToContainer() { 
		// Requests page current_page and appends the results to plist; it is used for the first
		// page and for every later page from scroll or pull-up.
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/searchSaProduct;jsessionid=" + myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("tag", "typelable");
			params.put("searchval", lable);
			params.put("pg", String.valueOf(current_page));
			params.put("grade", myapp.getGradeid()==null?"":myapp.getGradeid());
			params.put("businessid", myapp.getBusinessid());
			params.put("orderby", orderby);
			params.put("order", order);
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// Rolls the page number back so the next attempt asks for the same page again;
					// it never goes below 1.
					if (current_page > 1) {
						current_page = current_page - 1;
					}
					footerView.setVisibility(View.GONE);
					sgridview.onPullUpRefreshComplete();
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						JSONArray arr = new JSONArray(responseString);
						if (arr != null) {
							// Results are appended, not merged, so a page fetched twice would show
							// its products twice.
							for (int i = 0; i < arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);
								ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(),ProductInfo.class);
								plist.add(pinfo);
							}
							mAdapter.notifyDataSetChanged();
							// Checks the running total, not this page alone. Example: pages of 20
							// and 20 give 40, so paging goes on; then a page of 5 gives 45, so
							// paging stops.
							if ( plist.size()%20 != 0) {
								foot_pb.setVisibility(View.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData=false;
							}else{
								foot_pb.setVisibility(View.VISIBLE);
								foot_txt.setText(getString(R.string.map_lable_11));
							}	
						}else{
							foot_pb.setVisibility(View.GONE);
							foot_txt.setText("没有更多内容了哦");
							hasMoreData=false;
						}	
						// Both indicators are ended because this method serves the first load,
						// pull-up and scroll-triggered loads alike.
						sgridview.onPullDownRefreshComplete();
						sgridview.onPullUpRefreshComplete();
						sgridview.setHasMoreData(hasMoreData);
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sgridview.onPullUpRefreshComplete();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Card definitions from the last non-empty card response, read by loadTopViewData.
	 */
	private List<Card> cards=new ArrayList<Card>();
	/**
	 * Builds one view per card in server order, choosing the builder by card key; CARD005 and
	 * CARD012 share the same builder. Keys not listed add nothing.
	 */
	private void loadTopViewData(){
		// Counts cards, not added views, so it decides which card is treated as first.
		int index=0;
		for(Card card: cards){
			if("CARD005".equals(card.getCardkey())){
				 View view=DiscoverAddView.getInstance().addTopItem(TopicPage.this,myapp,card,2);
				 //商品上下
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD001".equals(card.getCardkey())){
				View view=DiscoverAddView.getInstance().addTwoItem(TopicPage.this,myapp,card,2);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD014".equals(card.getCardkey())){
				View view=DiscoverAddView.getInstance().addThreeItem(TopicPage.this,myapp,card,2);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD008".equals(card.getCardkey())){
				View view=DiscoverAddView.getInstance().addFourItem(TopicPage.this,myapp,card,2);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD010".equals(card.getCardkey())){
				View view=DiscoverAddView.getInstance().addWebView(TopicPage.this,card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD004".equals(card.getCardkey())){
				 View view=DiscoverAddView.getInstance().addImageOneItem(TopicPage.this,myapp,card,2);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD012".equals(card.getCardkey())){
				 View view=DiscoverAddView.getInstance().addTopItem(TopicPage.this,myapp,card,2);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD002".equals(card.getCardkey())){
				 // The banner view is kept in a field so the next reload knows to clear
				 // DiscoverAddView's image memory.
				 bannerView=DiscoverAddView.getInstance().getAdvertisementView(TopicPage.this,myapp,card,2);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(bannerView);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(bannerView,margin);
					}
			}else if("CARD017".equals(card.getCardkey())){
				FourCaseTypeCard cardclass=new FourCaseTypeCard(TopicPage.this, myapp);
				 View view=cardclass.getFourCaseTypeCardView(card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD018".equals(card.getCardkey())){
				ProductCard cardclass=new ProductCard(TopicPage.this, myapp);
				 View view=cardclass.getProductCardView(card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD019".equals(card.getCardkey())){
				ProductBrandCard cardclass=new ProductBrandCard(TopicPage.this, myapp);
				 View view=cardclass.getProductBrandCardView(card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD022".equals(card.getCardkey())){
				GridCard cardclass=new GridCard(TopicPage.this, myapp);
				 View view=cardclass.getGridCardView(card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD021".equals(card.getCardkey())){
				// Stored so the next header reload can free its images; if the list has several
				// CARD021 cards only the last one is kept.
				mustSeecardclass=new DailyMustSeeCard(TopicPage.this, myapp);
				 View view=mustSeecardclass.getDailyMustSeeCardView(card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}else if("CARD020".equals(card.getCardkey())){
				salecardclass=new TimeLimitSaleCard(TopicPage.this, myapp);
				 View view=salecardclass.getTimeLimitSaleCardView(card);
				 if(index==0 || card.getIfspace().equals("1")){
					 hread_layout.addView(view);
					}else{
						LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    margin.setMargins(0, 20, 0, 0);
					    hread_layout.addView(view,margin);
					}
			}
			// Incremented for unknown keys as well, so if the first card has an unknown key, the
			// next card is treated as not first and gets the gap.
			index++;
		}
	}
	
	/* 初始化事件 */
	private void initTextView(){
		// Both rows get identical listeners, so a tab click in the pinned bar and in the in-list
		// header behave the same.
		this.layout1.setOnClickListener(new MyOnClickListener(0));
		this.layout2.setOnClickListener(new MyOnClickListener(1));
		this.layout3.setOnClickListener(new MyOnClickListener(2));
		this.layout4.setOnClickListener(new MyOnClickListener(3));
		this.layout5.setOnClickListener(new MyOnClickListener(4));	
		this.layout12.setOnClickListener(new MyOnClickListener(0));
		this.layout22.setOnClickListener(new MyOnClickListener(1));
		this.layout32.setOnClickListener(new MyOnClickListener(2));
		this.layout42.setOnClickListener(new MyOnClickListener(3));
		this.layout52.setOnClickListener(new MyOnClickListener(4));	
	}
	
	/**
	 * 直接加载功能
	 */
	public void smooto() {
		// Restarts the list load after a sort change: it ends any refresh still running, or
		// redraws the adapter when none is, and then starts a new pull refresh.
		try {
			if (sgridview.isPullRefreshing()) {
				isloding=true;
				sgridview.onPullDownRefreshComplete();
				try {
					// Thread.sleep is static, so this pauses the calling thread for 500 ms rather
					// than the new Thread object.
					Thread tr=new Thread();
					tr.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				mAdapter.notifyDataSetChanged();
			}
			// The refresh started here goes through the grid's refresh listener, which resets
			// paging and calls refreshAllView with the new orderby and order.
			sgridview.doPullRefreshing(true, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 将商品加入购物车
	 */
	public void addShoppingCart(String goodsid, String pid, String seckillid) {
		// Adds one unit of the given goods and product to the cart; success shows the popup and
		// tells other subscribers to refresh the cart.
		try {
			showProgressDialog();
			String url = "http://"+myapp.getIpaddress() + "/customize/control/addEcCart;jsessionid="+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("goodsid", goodsid);
			params.put("productid", pid);
			params.put("number", "1");
			// Quantity, type, selection flag and version number are fixed; only the goods, product
			// and seckill ids change per call.
			params.put("type", "seckill");
			params.put("seckill_id", seckillid);
			params.put("isselect", "0");
			params.put("versionno", "yihaitao001");
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("放入购物车失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						JSONObject json = new JSONObject(responseString);
						// Any msg other than "succ" counts as failure; a response without a msg
						// key throws JSONException and is reported as a save failure.
						if (!json.getString("msg").equals("succ")) {
							makeText("放入购物车失败");
						} else {
							// A new popup is built on every success and replaces the field, and
							// the timer restarted below closes it after 3 seconds.
							createPopbWindow();
							mPopupWindow.showAtLocation(main_layout,
									Gravity.CENTER, 0, 0);
							countTimer.start();
							// 刷新购物车
							Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
							event.setTag("refreshShoppingCart");
							EventBus.getDefault().post(event);
						}
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						makeText("保存失败");
						e.printStackTrace();
					} finally {
						// The finally block dismisses the dialog on both the parse-error and the
						// normal path.
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 创建PopupWindow
	 */
	private void createPopbWindow() {
		// Builds the add-to-cart popup: "continue" closes it, and "checkout" opens the settlement
		// page while the popup stays until the timer ends.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentview = inflater.inflate(R.layout.cart_popup_layout, null);
		// 设置PopupWindow的View可点击
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		Button continue_button = (Button) contentview
				.findViewById(R.id.continue_button);
		Button checkout_button = (Button) contentview
				.findViewById(R.id.checkout_button);
		continue_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		checkout_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicPage.this,
						SettlementActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The window takes focus but ignores touches outside it, so it closes only through its
		// buttons or the timer.
		this.mPopupWindow = new PopupWindow(this); // 直接将上下文环境传入即可
		this.mPopupWindow.setContentView(contentview);
		// A transparent ColorDrawable gives the window a background without a visible frame.
		this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		this.mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		this.mPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		this.mPopupWindow.setOutsideTouchable(false); // 设置PopupWindow外部不可点击
		this.mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar); // 设置窗体动画
	}
	
	/**
	 * 关闭PopupWindow
	 */
	public void closePopupWindow() {
		// The timer is cancelled only when the popup is showing, so a manual close stops the
		// pending onFinish.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			countTimer.cancel();
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * 跳转到商品搜索页面
	 */
	public void openSearchView() {
		Intent intent = new Intent(this, YHTSearchMainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到商品详细页面
	 */
	public void openProductDetaile(ProductInfo pr,String productType) {
    	// putExtra accepts pr only because ProductInfo is Serializable or Parcelable; the detail
    	// page receives the type chosen from the tap position.
    	Intent intent=new Intent(this,ProductDetailedActivity.class);      
		Bundle bundle = new Bundle();
		intent.putExtra("product",pr);
		intent.putExtra("productType",productType);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 跳转到活动页面
	 */
	public void openEventsView() {
		// Opened from a click on the tipe_layout row in the card header.
		Intent intent = new Intent(this, YHTEventsActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 设置倒计时
	 */
	class CountTimer extends CountDownTimer {
		/**
		 * Used only for its finish: after millisInFuture it closes the cart popup, and the ticks
		 * are ignored.
		 */
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Calls back into the outer activity and does nothing when the popup is already
			// closed.
			closePopupWindow();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}

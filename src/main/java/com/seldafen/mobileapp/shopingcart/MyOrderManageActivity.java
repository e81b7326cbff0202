/*
 * Shows the user's orders in a pull-to-refresh list with five status tabs, and loads them page by
 * page from the server's getEcOrderList endpoint. The current tab is held in tag, which
 * AddItemToContainer turns into status and payment filters. Pull-to-refresh and the refreshData
 * event reset current_page to 1 and reload, and reaching the last row asks for the next page. Each
 * request gets a sequence number so that only the newest response is applied; a response either
 * fills dlist or switches to an empty-state panel. Tab clicks slide a cursor image under the
 * chosen tab and restart the refresh indicator.
 */
package com.seldafen.mobileapp.shopingcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.OrdersListAdapter;
import com.seldafen.mobileapp.util.dataobject.OrderListObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 我的订单管理
 */
public class MyOrderManageActivity extends SurveyFinalActivity {

	/**
	 * Empty-state header built in initView; it is added to the list when a load leaves dlist empty
	 * and removed again once orders arrive.
	 */
	private View hreadview;

	@ViewInject(id = R.id.list_view)
	PullToRefreshListView ptrstgv;

	@ViewInject(id = R.id.layout1)
	LinearLayout layout1;

	@ViewInject(id = R.id.layout2)
	LinearLayout layout2;

	@ViewInject(id = R.id.layout3)
	LinearLayout layout3;

	@ViewInject(id = R.id.layout4)
	LinearLayout layout4;

	@ViewInject(id = R.id.layout5)
	LinearLayout layout5;

	@ViewInject(id = R.id.text1)
	TextView text1;

	@ViewInject(id = R.id.text2)
	TextView text2;

	@ViewInject(id = R.id.text3)
	TextView text3;

	@ViewInject(id = R.id.text4)
	TextView text4;

	@ViewInject(id = R.id.text5)
	TextView text5;

	@ViewInject(id = R.id.empty_layout)
	LinearLayout empty_layout;

	@ViewInject(id = R.id.cursor)
	ImageView cursor;

	@ViewInject(id = R.id.empty_txt)
	TextView empty_txt;

	@ViewInject(id = R.id.img4)
	ImageView img4;

	@ViewInject(id = R.id.head_title_txt)
	TextView titletxt;

	/**
	 * Backing list shared with mAdapter; each change here is followed by notifyDataSetChanged so
	 * the adapter sees it.
	 */
	private List<OrderListObj> dlist = new ArrayList<OrderListObj>();

	/**
	 * Sent as the page parameter. It is 1 on a fresh load and goes up by one on each scroll to the
	 * end. A tab click sets it to 0, which makes the next applied response clear dlist before
	 * adding.
	 */
	private int current_page = 1;

	private OrdersListAdapter mAdapter;

	private View footerView;

	private ProgressBar foot_pb;

	private TextView foot_txt;

	/**
	 * Cleared when an empty page comes back or a response leaves dlist at a size not divisible by
	 * 20; the last-row listener loads more only while this is true.
	 */
	private boolean hasMoreData = true;

	/**
	 * Tab filter as a string from "0" to "4". It comes from the launching intent, is replaced by
	 * tab clicks, and drives both the request parameters and the empty-state text.
	 */
	private String tag;

	private String notdata = "";

	private int offset = 0;// 动画图片偏移量

	private int bmpW;// 动画图片宽度

	private int currIndex = 0;// 当前页卡编号

	/**
	 * Set by smooto when it interrupts a running refresh and cleared when a request is sent; a
	 * response that arrives while it is true is dropped, and only the refresh is ended.
	 */
	private boolean isloding = false;

	/**
	 * True from sending a request until its own response is handled, so the last-row listener does
	 * not stack page requests.
	 */
	private boolean requesting = false;

	/**
	 * Incremented once per request; each callback compares its captured copy with this value so
	 * that responses from superseded requests are ignored.
	 */
	private int requestSeq = 0;

	/**
	 * Most recently created instance, kept in a static field so other classes can reach the live
	 * screen.
	 */
	public static MyOrderManageActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_manage_list);
		// Registering here and unregistering in onDestroy keeps onEventMainThread receiving events
		// for the activity's lifetime.
		EventBus.getDefault().register(this);
		instance = this;
		// The launching intent must carry extras with a "tag" entry; without extras, getExtras()
		// returns null and this line throws.
		tag = getIntent().getExtras().getString("tag");
		showProgressDialog();
		titletxt.setText("我的订单");
		notdata = "还没有订单哦";
		initView();
	}

	public void openbreak(View v) {
		this.finish();
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The static reference is cleared only if it still points here, so destroying an older
		// instance does not wipe a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * EventBus calls this on the main thread. The event's tag string picks a reload, the
	 * settlement screen or the cashier screen; any other tag does nothing.
	 */
	public void onEventMainThread(Event.OrderListEvent event) {
		if (event.getTag().equals("refreshData")) {
			refreshData();
		} else if (event.getTag().equals("openSettlement2")) {
			openSettlement2(event.getOrderid(), event.getOrdertag());
		} else if (event.getTag().equals("openPayView")) {
			openPayView(event.getOrderid(), event.getOrdertole());
		}
	}

	public void initView() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) cursor
					.getLayoutParams();
			// The cursor is one fifth of the screen wide, so it spans one of the five tabs.
			laParams.width = screenW / 5;
			cursor.setLayoutParams(laParams);
			cursor.setBackgroundResource(R.drawable.sort_item);
			// InitImageView must run before initTextView, because each click listener reads offset
			// and bmpW when it is constructed.
			InitImageView();
			initTextView();
			hreadview = View.inflate(this, R.layout.my_viewpage_list_top, null);
			TextView titletx = (TextView) hreadview
					.findViewById(R.id.title_txt);
			titletx.setText(notdata);
			ImageView img_view = (ImageView) hreadview
					.findViewById(R.id.img_view);
			img_view.setImageResource(R.drawable.empty_unpay_icon);

			footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_loading_footer, null);
			// The footer is added before setAdapter and starts hidden; it is shown only once a
			// page of orders has loaded.
			ptrstgv.getRefreshableView().addFooterView(footerView);
			foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
			foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
			footerView.setVisibility(View.GONE);

			mAdapter = new OrdersListAdapter(getApplicationContext(), dlist,
					R.layout.orders_item, myapp);
			ptrstgv.getRefreshableView().setAdapter(mAdapter);
			// Loads the first page for the initial tag straight away.
			AddItemToContainer();
			ptrstgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-to-refresh restarts from page 1 with an emptied list.
					dlist.clear();
					mAdapter.notifyDataSetChanged();
					current_page = 1;
					AddItemToContainer();
				}
			});
			ptrstgv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// The requesting check stops this listener, which can fire repeatedly, from
					// skipping pages while a request is in flight.
					if (hasMoreData && !requesting) {
						current_page = current_page + 1;
						AddItemToContainer();// 添加数据
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same reset as pull-to-refresh, run when another screen posts the refreshData event.
	 */
	public void refreshData() {
		dlist.clear();
		mAdapter.notifyDataSetChanged();
		current_page = 1;
		AddItemToContainer();
	}

	private void InitImageView() {
		// 获取屏幕的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// bmpW equals the slot width, so offset works out to 0: on a 1080-pixel screen bmpW is 216
		// and offset is (216 - 216) / 2 = 0.
		bmpW = screenW / 5;
		offset = ((screenW / 5) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	private void initTextView() {
		layout1.setOnClickListener(new MyOnClickListener(0));
		layout2.setOnClickListener(new MyOnClickListener(1));
		layout3.setOnClickListener(new MyOnClickListener(2));
		layout4.setOnClickListener(new MyOnClickListener(3));
		layout5.setOnClickListener(new MyOnClickListener(4));

	}

	/**
	 * Click handler for one tab. index is the tab's position from 0 to 4, and one to four are the
	 * cursor's x positions for tabs 1 to 4.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		/**
		 * Slot stride: with offset 0 and a bmpW of 216, one is 216, two is 432, three is 648 and
		 * four is 864.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		int three = one * 3;
		int four = one * 4;

		public MyOnClickListener(int i) {
			index = i;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// 0 marks a tab switch, so the next applied response replaces the list instead of
			// appending to it.
			current_page = 0;
			Animation animation = null;
			// Each case animates the cursor from the current tab's x to this tab's x, highlights
			// this tab's text and sets tag; clicking the tab already selected leaves animation
			// null.
			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#f24f73"));
				text2.setTextColor(Color.parseColor("#272727"));
				text3.setTextColor(Color.parseColor("#272727"));
				text4.setTextColor(Color.parseColor("#272727"));
				text5.setTextColor(Color.parseColor("#272727"));
				tag = "0";
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#272727"));
				text2.setTextColor(Color.parseColor("#f24f73"));
				text3.setTextColor(Color.parseColor("#272727"));
				text4.setTextColor(Color.parseColor("#272727"));
				text5.setTextColor(Color.parseColor("#272727"));
				tag = "1";
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#272727"));
				text2.setTextColor(Color.parseColor("#272727"));
				text3.setTextColor(Color.parseColor("#f24f73"));
				text4.setTextColor(Color.parseColor("#272727"));
				text5.setTextColor(Color.parseColor("#272727"));
				tag = "2";
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#272727"));
				text2.setTextColor(Color.parseColor("#272727"));
				text3.setTextColor(Color.parseColor("#272727"));
				text4.setTextColor(Color.parseColor("#f24f73"));
				text5.setTextColor(Color.parseColor("#272727"));
				tag = "3";
				break;
			case 4:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, four, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#272727"));
				text2.setTextColor(Color.parseColor("#272727"));
				text3.setTextColor(Color.parseColor("#272727"));
				text4.setTextColor(Color.parseColor("#272727"));
				text5.setTextColor(Color.parseColor("#f24f73"));
				tag = "4";
			}
			// Runs after tag is updated so that any load that follows uses the new filter.
			smooto();
			// Updated only after the switch, because the switch needs the old value to pick the
			// animation's start.
			currIndex = index;
			if (animation != null) {
				// fillAfter keeps the cursor drawn at the end position, since the view itself is
				// never moved.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
				getWindow().invalidatePanelMenu(0);
				invalidateOptionsMenu();
			}
		}
	}

	/**
	 * Restarts the refresh indicator. If a refresh is already running, it is ended first and
	 * isloding is set so that its response is discarded; otherwise the list scrolls back to the
	 * top.
	 */
	public void smooto() {
		if (ptrstgv.isRefreshing()) {
			isloding = true;
			ptrstgv.onRefreshComplete();
			try {
				new Thread();
				// Pauses the calling thread, here the UI thread, for 500 ms before the indicator
				// is turned on again.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			ptrstgv.getRefreshableView().setSelection(0);
			mAdapter.notifyDataSetChanged();
		}
		ptrstgv.setRefreshing(true);
	}

	/**
	 * 请求数据
	 * 
	 */
	public void AddItemToContainer() {
		try {
			// The session id travels as a ;jsessionid path parameter, in addition to the access
			// token among the request parameters.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getEcOrderList;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("page", current_page);
			params.put("pfid", myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");
			// Tab 0 sends empty filters for all orders. Tab 1 asks for active orders with
			// payStatus 1. Tab 2 asks for active orders with payStatus 3 and shipping states 2 to
			// 8. Tab 3 asks for finish with payStatus 3 and shipping state 9, and tab 4 for dead
			// with payStatus 4. Any other tag sends only the common parameters.
			if (tag.equals("0")) {
				params.put("time", "all");
				params.put("status", "");
				params.put("payStatus", "");
				params.put("shppingStatus", "");
			} else if (tag.equals("1")) {
				params.put("time", "all");
				params.put("status", "active");
				params.put("payStatus", "1");
			} else if (tag.equals("2")) {
				params.put("time", "all");
				params.put("status", "active");
				params.put("payStatus", "3");
				params.put("shppingStatus", "2,3,4,5,6,7,8");
			} else if (tag.equals("3")) {
				params.put("time", "all");
				params.put("status", "finish");
				params.put("payStatus", "3");
				params.put("shppingStatus", "9");
			} else if (tag.equals("4")) {
				params.put("time", "all");
				params.put("status", "dead");
				params.put("payStatus", "4");
			}
			// Cleared before sending, so this request's response is applied unless smooto runs
			// again before it arrives.
			isloding = false;
			requesting = true;
			// Captured by both callbacks. For example, if a tab click sends seq 5 and a pull then
			// sends seq 6, a late answer to 5 finds requestSeq at 6 and is skipped.
			final int seq = ++requestSeq;
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A stale failure leaves requesting and the indicator to the newer request.
					if (seq != requestSeq) {
						return;
					}
					requesting = false;
					ptrstgv.onRefreshComplete();
					if ((mypDialog != null)) {
						mypDialog.dismiss();
					}
					// Shown once the indicator and dialog are cleared; dlist is left as it was.
					makeText("网络异常请重新加载");

				}

				@Override
				public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
						String responseString) {
					if (seq != requestSeq) {
						return;
					}
					requesting = false;
					try {
						if (!isloding) {
							// After a tab switch current_page is 0, so the old tab's orders are
							// dropped before this page is added.
							if (current_page == 0) {
								dlist.clear();
							}
							isloding = false;
							JSONObject obj = new JSONObject(responseString)
									.getJSONObject("result");
							// org.json throws JSONException rather than returning null when result
							// or data is missing; that case lands in the catch below, which only
							// dismisses the dialog.
							JSONArray arr = obj.getJSONArray("data");
							if (arr != null) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject cjob = arr.getJSONObject(i);
									// Each element is turned back into a JSON string and mapped to
									// OrderListObj through Gson.
									OrderListObj order = GsonUtils.fromJson(
											cjob.toString(), OrderListObj.class);
									dlist.add(order);
								}
							}
							if (dlist != null && dlist.size() > 0) {
								ptrstgv.getRefreshableView().removeHeaderView(
										hreadview);
								mAdapter.notifyDataSetChanged();
								// Full pages are taken to hold 20 orders. With 20 loaded, 20 % 20
								// == 0 and more may follow; a second page of 15 gives 35 % 20 ==
								// 15, and paging stops.
								if (arr == null || arr.length() == 0
										|| (dlist.size()) % 20 != 0) {
									foot_pb.setVisibility(View.GONE);
									foot_txt.setText("没有更多内容了哦");
									hasMoreData = false;

								} else {
									foot_pb.setVisibility(View.VISIBLE);
									foot_txt.setText(getString(R.string.map_lable_11));
									hasMoreData = true;
								}
								if (footerView.getVisibility() == View.GONE) {
									footerView.setVisibility(View.VISIBLE);
								}
								ptrstgv.setVisibility(View.VISIBLE);
								empty_layout.setVisibility(View.GONE);
							} else if (dlist.size() == 0) {
								// The header is added only while fewer than two headers are
								// present, so repeated empty responses do not add hreadview again.
								if (ptrstgv.getRefreshableView()
										.getHeaderViewsCount() < 2) {
									footerView.setVisibility(View.GONE);
									ptrstgv.getRefreshableView().addHeaderView(
											hreadview);
									hasMoreData = false;
								}
								ptrstgv.setVisibility(View.GONE);
								empty_layout.setVisibility(View.VISIBLE);
								// The empty message names the current tab's order category.
								if (tag.equals("0")) {
									empty_txt.setText("暂时还没有订单");
								} else if (tag.equals("1")) {
									empty_txt.setText("暂时还没有待付款订单");
								} else if (tag.equals("2")) {
									empty_txt.setText("暂时还没有待收货订单");
								} else if (tag.equals("3")) {
									empty_txt.setText("暂时还没有待评论订单");
								} else if (tag.equals("4")) {
									empty_txt.setText("暂时还没有退款/售后订单");
								}
							} else {
								foot_pb.setVisibility(View.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData = false;
							}
							// Ends the pull indicator whether orders or the empty panel were
							// shown.
							ptrstgv.onRefreshComplete();
						} else {
							isloding = false;
							ptrstgv.onRefreshComplete();
						}
						// Closes the progress dialog opened in onCreate after every response that
						// is handled.
						if ((mypDialog != null)) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if ((mypDialog != null)) {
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
	 * Opens the cashier screen with the order number under "orderno"; this is reached through the
	 * openPayView event.
	 */
	public void openPayView(String orderno, String totle) {
		try {
			Intent intent = new Intent();
			intent.setClass(this, CashierActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderno", orderno);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the settlement screen for an order, with an extra "start" value.
	 */
	public void openSettlement(String start, String orderno) {
		try {
			Intent intent = new Intent();
			intent.setClass(this, SettlementActivity.class);
			intent.putExtra("start", start);
			intent.putExtra("orderno", orderno);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same as the overload above, without the "start" extra.
	 */
	public void openSettlement(String orderno) {
		try {
			Intent intent = new Intent();
			intent.setClass(this, SettlementActivity.class);
			intent.putExtra("orderno", orderno);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the settlement screen with the order number and a caller-supplied tag; this is reached
	 * through the openSettlement2 event.
	 */
	public void openSettlement2(String orderno, String tag) {
		try {
			Intent intent = new Intent();
			intent.setClass(this, SettlementActivity.class);
			intent.putExtra("orderno", orderno);
			intent.putExtra("tag", tag);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

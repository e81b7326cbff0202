/*
 * Shows one filtered, paged list of the user's orders inside a pull-to-refresh list. onCreate
 * reads the filter tag and the isUse flag from the arguments and subscribes to EventBus. loadView
 * wires the list, its loading footer and item clicks, then starts the first fetch through
 * AddItemToContainer. Each response is converted into YHTOrderObj rows appended to dlist, the list
 * the adapter displays. Pull-to-refresh and order events reset current_page to 1 and clear dlist
 * before refetching, while reaching the last row requests the next page only when the row count is
 * a non-zero multiple of 20.
 */
package com.seldafen.mobileapp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.user.CouponsDetailedDialog;
import com.seldafen.mobileapp.util.adapter.YHTOrderItemAdapter;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.GoodsInfos;
import com.seldafen.mobileapp.util.dataobject.OrderListObj;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragment extends BaseFragment {
	/**
	 * Filter key "0" to "4"; it selects the request parameters and the empty-state text, and "3"
	 * also forces the order type set on each row.
	 */
	private String tag;
	private LinearLayout list_layout;
	private LinearLayout empu_layout;
	private TextView empu_lable;
	private PullToRefreshListView dataListView;
	private YHTOrderItemAdapter couponsAdapter;
	private ProgressBar foot_pb;
	private TextView foot_txt;
	/**
	 * Passed through unchanged to the detail screen; false when the one-argument factory is used,
	 * since getBoolean defaults to false.
	 */
	private boolean isUse;
	/**
	 * One-based page number sent as "page"; it grows by one per load-more and is reset to 1 on
	 * every refresh.
	 */
	private int current_page = 1;
	/**
	 * Set when a load-more request starts and cleared in both callbacks, so a second last-item
	 * event cannot start an overlapping request.
	 */
	private boolean isLoadingMore = false;
	private View footerView;// 尾巴
	/**
	 * Backing list shared with the adapter; rows from successive pages accumulate here until a
	 * refresh clears it.
	 */
	private List<YHTOrderObj> dlist = new ArrayList<YHTOrderObj>();

	public static MyOrderFragment newInstance(String type) {
		MyOrderFragment newFragment = new MyOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", type);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	public static MyOrderFragment newInstance(String type, boolean use) {
		MyOrderFragment newFragment = new MyOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", type);
		bundle.putBoolean("isUse", use);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the tag is an empty string, so it matches none of the tag branches and
		// only the common request parameters are sent.
		tag = args != null ? args.getString("tag") : "";
		isUse = args != null ? args.getBoolean("isUse") : false;
		// Paired with the unregister in onDestroy, so order events are received for the fragment's
		// whole life, including while its view is not shown.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.my_order_fragment, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// loadView runs before the super call and already issues the first request.
		loadView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * Both event tags lead to the same full reload. The null check covers an event that arrives
	 * before loadView has created the adapter.
	 */
	public void onEventMainThread(Event.OrderEvent event) {
		if (event.getTag().equals("cancelOrderSucc")) {
			current_page = 1;
			dlist.clear();
			if (couponsAdapter != null)
				couponsAdapter.notifyDataSetChanged();
			AddItemToContainer();
		} else if (event.getTag().equals("orderPayFinish")) {
			current_page = 1;
			dlist.clear();
			if (couponsAdapter != null)
				couponsAdapter.notifyDataSetChanged();
			AddItemToContainer();
		}
	}

	public void loadView(View v) {
		try {
			dataListView = (PullToRefreshListView) v
					.findViewById(R.id.list_view);
			empu_layout = (LinearLayout) v.findViewById(R.id.empu_layout);
			empu_lable = (TextView) v.findViewById(R.id.empu_lable);
			list_layout = (LinearLayout) v.findViewById(R.id.list_layout);

			// A cache colour hint of 0 is fully transparent, so the list draws over its own
			// background while scrolling.
			dataListView.getRefreshableView().setCacheColorHint(0);
			footerView = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_loading_footer, null);
			dataListView.getRefreshableView().addFooterView(footerView);
			foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
			foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
			// The footer is attached but hidden; the success handler shows it once rows exist.
			footerView.setVisibility(View.GONE); // 等列表向上滚动才显示加载数据
			AddItemToContainer();
			// The adapter wraps dlist itself, so later additions and clears only need
			// notifyDataSetChanged.
			couponsAdapter = new YHTOrderItemAdapter(getActivity(), dlist,
					myapp);
			dataListView.getRefreshableView().setAdapter(couponsAdapter);

			dataListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							current_page = 1;
							dlist.clear();
							couponsAdapter.notifyDataSetChanged();
							AddItemToContainer();
						}
					});

			dataListView
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							if (isLoadingMore)
								return;
							// A size that is a multiple of 20 is read as "the last page was full".
							// For example, 40 rows fetches page 3, while 37 rows means the last
							// page was short and no request is made.
							if (dlist.size() > 0 && dlist.size() % 20 == 0) {
								footerView.setVisibility(View.VISIBLE); // 显示正在加载更多数据的提示
								isLoadingMore = true;
								current_page += 1;
								AddItemToContainer();
							} else {
								footerView.setVisibility(View.GONE); // 如果查询不到数据则不显示正在加载更多数据的提示
							}
						}
					});
			dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows are offset by one in the wrapped list. Position 0 and positions past
					// the last order, such as the footer, are ignored.
					if (position < 1 || position > dlist.size())
						return;
					YHTOrderObj item = dlist.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(getActivity(), CouponsDetailedDialog.class);
					Bundle bundle = new Bundle();
					// The order is passed as a Serializable extra, so YHTOrderObj must be
					// serializable for this to work.
					bundle.putSerializable("item", item);
					bundle.putString("tag", "cuopons");
					bundle.putBoolean("isUse", isUse);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void AddItemToContainer() {
		try {
			// The dialog opened here is dismissed through mypDialog in the failure handler and at
			// the end of the success handler.
			showProgressDialog();
			// The session id travels in the path as a ;jsessionid parameter, while the access
			// token and profile id go as query parameters.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getEcOrderList;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("page", current_page);
			params.put("pfid", myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");
			// Tab mapping: 0 leaves every status empty, 1 asks for unpaid active orders, 2 for
			// paid orders with shipping states 2 to 8, 3 for history with shipping state 9, and 4
			// for dead orders with pay status 4.
			if (tag.equals("0")) {
				params.put("time", "all");
				params.put("status", "");
				params.put("payStatus", "");
				params.put("shppingStatus", "");
			} else if (tag.equals("1")) {
				params.put("time", "all");
				params.put("status", "active");
				params.put("payStatus", "nopayed");
			} else if (tag.equals("2")) {
				params.put("time", "all");
				params.put("status", "active");
				params.put("payStatus", "payed");
				params.put("shppingStatus", "2,3,4,5,6,7,8");
			} else if (tag.equals("3")) {
				params.put("time", "all");
				params.put("status", "history");
				params.put("payStatus", "");
				params.put("shppingStatus", "9");
			} else if (tag.equals("4")) {
				params.put("time", "all");
				params.put("status", "dead");
				params.put("payStatus", "4");
			}
			client.get(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					// The loading flag, dialog and refresh indicator are all reset here. The toast
					// is skipped once the fragment is detached.
					isLoadingMore = false;
					if (mypDialog != null)
						mypDialog.dismiss();
					if (dataListView != null)
						dataListView.onRefreshComplete();
					if (getActivity() != null)
						makeText("网络异常请重新加载");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					isLoadingMore = false;
					try {
						// A null or empty body skips parsing and falls through to the empty-state
						// branch below.
						if (null != arg2 && !arg2.equals("")) {
							JSONObject job = new JSONObject(arg2);
							JSONObject job2 = job.getJSONObject("result");
							JSONArray arr = job2.getJSONArray("data");
							if (arr != null) {
								// "0.00" always keeps two decimals, so 3 becomes "3.00" and 2.456
								// becomes "2.46".
								DecimalFormat decimalFormat = new DecimalFormat(
										"0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
								for (int i = 0; i < arr.length(); i++) {
									OrderListObj order = GsonUtils.fromJson(
											arr.getJSONObject(i).toString(),
											OrderListObj.class);
									String createtime = order.getCreatetime();
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy年MM月dd日 HH:mm");
									// 参数为long
									Date dt = new Date(Long
											.valueOf(createtime) * 1L * 1000);
									String sDateTime = sdf.format(dt);
									List<GoodsInfos> goodsinfo = order
											.getGoods_info();
									// The total adds up each item's amount, while the row price
									// uses its unit price. For example, amounts 12.5 and 7 give
									// "19.50".
									float goodsTotlePrice = 0;
									List<CartDetailed> goodslist = new ArrayList<CartDetailed>();
									for (int j = 0; j < goodsinfo.size(); j++) {
										GoodsInfos ginfo = goodsinfo.get(j);
										CartDetailed cdet = new CartDetailed();
										// Only name, spec, quantity, product id, price and image
										// come from the response; the remaining row fields get the
										// fixed values shown.
										cdet.setType("goods");
										cdet.setTitle("订单满￥249即可免运费");
										cdet.setPname(ginfo.getName());
										cdet.setSpec(ginfo.getSpec_info());
										cdet.setNum(ginfo.getQuantity());
										cdet.setProductId(ginfo.getPid());
										cdet.setPrice(decimalFormat
												.format(Float.valueOf(ginfo
														.getPrice())));
										cdet.setImgurl(ginfo.getPimg());
										cdet.setStockNum("30");
										cdet.setCouponsMsg("可赠送￥20现金券");
										cdet.setGiftMsg("可免费获赠品 瑞士保利美  白金尊贵抗皱活颜  白金尊贵抗皱活颜精华 3毫升 价值:￥295");
										cdet.setStraightDownMsg("已优惠￥28");
										cdet.setGroupid("");
										cdet.setGoosPrice(decimalFormat
												.format(Float.valueOf(ginfo
														.getPrice())));
										goodslist.add(cdet);
										goodsTotlePrice += Float
												.valueOf(ginfo.getAmount());// 总额
									}
									YHTOrderObj item = new YHTOrderObj();
									item.setOrderDate(sDateTime);
									item.setOrderGoodsNumber(order.getItemnums());
									item.setOrderNo(order.getOrder_id());
									String orderStart = "";
									String orderStartstr = "";
									// Pay status "0" maps active to "1", dead to "3" and finish to
									// "4". Pay status "1" maps ship status "0" or "1" to "1" with
									// a pending or shipped label. Any other combination leaves
									// both fields empty.
									if (order.getPay_status().equals("0")) {//未支付
										if (order.getOrder_status().equals(
												"active")) {// 待付款
											orderStart = "1";
											orderStartstr = "待付款";
										} else if (order.getOrder_status()
												.equals("dead")) {// 取消
											orderStart = "3";
											orderStartstr = "已取消";
										} else if (order.getOrder_status()
												.equals("finish")) {
											orderStart = "4";
											orderStartstr = "已付运";
										}
									} else if (order.getPay_status()
											.equals("1")) {
										if (order.getShip_status().equals("0")) {// 待发货
											orderStart = "1";
											orderStartstr = "待发货";
										} else if (order.getShip_status()
												.equals("1")) {// 发货
											orderStart = "1";
											orderStartstr = "已发货";
										}
									}
									item.setOrderStart(orderStart);
									item.setOrderStartStr(orderStartstr);
									// On the history tab every row is typed "3"; elsewhere the raw
									// pay status is used.
									item.setOrderType(tag.equals("3") ? "3" : order.getPay_status());
									item.setTotlePrice(order.getOrder_total());
									item.setAddress(null);
									item.setGoodslist(goodslist);
									item.setTracklist(order.getTracklist());
									item.setIntegralStr("0");
									item.setIntegralPriceStr("0.0");
									item.setGoodsTotlePrice(decimalFormat
											.format(goodsTotlePrice));
									item.setFreightPrice("90.00");
									item.setDiscountStr("0.00");
									item.setConsumptionIntegral("0");
									item.setPayableTotle(order.getOrder_total());
									item.setGetIntegralStr("0");
									dlist.add(item);
								}
								// The adapter is notified once, after the whole page has been
								// appended.
								couponsAdapter.notifyDataSetChanged();
							}

							if (dlist != null && dlist.size() > 0) {
								// A partial page shows the "no more content" text without the
								// spinner. A full page, such as 40 rows, keeps the spinner and
								// loading text.
								if ((dlist.size() % 20) != 0) {
									foot_pb.setVisibility(View.GONE);
									foot_txt.setText("没有更多内容了哦");
								} else {
									foot_pb.setVisibility(View.VISIBLE);
									foot_txt.setText(R.string.map_lable_11);
								}
								if (footerView.getVisibility() == View.GONE)
									footerView.setVisibility(View.VISIBLE);
								list_layout.setVisibility(View.VISIBLE);
								empu_layout.setVisibility(View.GONE);
							} else {
								// With no orders at all, the list panel is swapped for the
								// empty-state panel with text matching the tab.
								if (dlist.size() == 0) {
									list_layout.setVisibility(View.GONE);
									empu_layout.setVisibility(View.VISIBLE);
									if (tag.equals("0")) {
										empu_lable.setText("暂时还没有订单");
									} else if (tag.equals("1")) {
										empu_lable.setText("暂时还没有待付款订单");
									} else if (tag.equals("2")) {
										empu_lable.setText("暂时还没有已付款订单");
									} else if (tag.equals("3")) {
										empu_lable.setText("暂时还没有历史订单");
									} else if (tag.equals("4")) {
										empu_lable.setText("暂时还没有退款/售后订单");
									}
								} else {
									foot_pb.setVisibility(View.GONE);
									foot_txt.setText("没有更多内容了哦");
								}
							}
							// Stops the pull-to-refresh indicator once the list state has been
							// updated.
							dataListView.onRefreshComplete();
						} else {
							// Same empty state as a zero-row result, but reached when the body
							// itself is empty.
							list_layout.setVisibility(View.GONE);
							empu_layout.setVisibility(View.VISIBLE);
							if (tag.equals("0")) {
								empu_lable.setText("暂时还没有订单");
							} else if (tag.equals("1")) {
								empu_lable.setText("暂时还没有待付款订单");
							} else if (tag.equals("2")) {
								empu_lable.setText("暂时还没有已付款订单");
							} else if (tag.equals("3")) {
								empu_lable.setText("暂时还没有历史订单");
							} else if (tag.equals("4")) {
								empu_lable.setText("暂时还没有退款/售后订单");
							}
						}
						if (mypDialog != null)
							mypDialog.dismiss();

					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error switches to the empty state even when dlist still holds
						// rows from earlier pages.
						list_layout.setVisibility(View.GONE);
						empu_layout.setVisibility(View.VISIBLE);
						if (tag.equals("0")) {
							empu_lable.setText("暂时还没有订单");
						} else if (tag.equals("1")) {
							empu_lable.setText("暂时还没有待付款订单");
						} else if (tag.equals("2")) {
							empu_lable.setText("暂时还没有已付款订单");
						} else if (tag.equals("3")) {
							empu_lable.setText("暂时还没有历史订单");
						} else if (tag.equals("4")) {
							empu_lable.setText("暂时还没有退款/售后订单");
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}

/*
 * Shows gift products in a pull-to-refresh staggered grid, filled page by page into plist, which
 * the adapter reads directly. loadView builds the grid, fetches page 1, and hooks scrolling so
 * that reaching the bottom requests the next page once per scroll gesture. It also shows a
 * back-to-top button after about 20 items. AddItemToContainer posts the page number, captures it
 * as requestPage, and uses it on return to drop responses from before a pull-down reset and to
 * roll the page back on failure. hasMoreData turns false once a page comes back short or empty,
 * which stops further next-page requests until the next pull-down. Tapping a tile opens product
 * details in points-exchange mode.
 */
package com.seldafen.mobileapp.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.IntegralProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.IntegerlGigtGoods;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralGiftFragment extends BaseFragment {
	private PullToRefreshGridListView sgridview;
	/**
	 * Cleared when a page returns fewer than a multiple of 20 items or none; reset only by
	 * pull-down refresh.
	 */
	private boolean hasMoreData = true;
	private TextView foot_txt;
	private ProgressBar foot_pb;
	/**
	 * Set when the scroll listener asks for a page, so repeated onScroll calls at the bottom do
	 * not fire more requests; re-armed by the next non-idle scroll state once no request is
	 * pending.
	 */
	private boolean mHasRequestedMore;
	private View footerView;
	private ImageView button_top;
	/**
	 * One-based page number; advanced before each next-page request and restored on its failure.
	 */
	private int current_page = 1;

	private IntegralProductlistAdapter mAdapter;
	public List<IntegerlGigtGoods> plist = new ArrayList<IntegerlGigtGoods>();

	 private boolean isloding = false;
	 /**
	  * True from sending a request until its success or failure is handled.
	  */
	 private boolean mRequestInFlight = false;

	public static IntegralGiftFragment newInstance(String tag) {
		IntegralGiftFragment newFragment = new IntegralGiftFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.integral_gift_view, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}

	public void loadView(View v) {
		try {
			sgridview = (PullToRefreshGridListView) v
					.findViewById(R.id.grid_view);

			button_top = (ImageView) v.findViewById(R.id.button_top);
			
			footerView = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_loading_footer, null);
			// The footer must be added before setAdapter; it is hidden until a next-page load
			// starts.
			sgridview.getRefreshableView().addFooterView(footerView);
			foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
			foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
			footerView.setVisibility(View.GONE);

			// The adapter gets the application context and the live plist, so plist is only ever
			// cleared and appended, never replaced.
			mAdapter = new IntegralProductlistAdapter(getActivity()
					.getApplication(), plist, myapp, R.layout.integral_product_item);
			sgridview.getRefreshableView().setAdapter(mAdapter);
			sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
			sgridview.setSelected(true);

			AddItemToContainer();
			// PauseOnScrollListener pauses ImageLoader while the grid scrolls or flings, and
			// passes each scroll event on to the inner listener.
			sgridview
					.setOnScrollListener(
							new PauseOnScrollListener(ImageLoader.getInstance(),
									true, true, new AbsListView.OnScrollListener() {

										@Override
										public void onScrollStateChanged(
												AbsListView view, int scrollState) {
											// Any non-idle scroll state re-arms paging, unless a
											// request is still pending.
											if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
													&& !mRequestInFlight) {
												mHasRequestedMore = false;
											}
										}

										@Override
										public void onScroll(
												AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {
											if (!mHasRequestedMore) {
												if (plist.size() > 0) {
													// Bottom reached when the visible range ends at the
													// total: first 10 plus 12 visible equals a total of
													// 22, which triggers a request.
													int lastInScreen = firstVisibleItem
															+ visibleItemCount;
													if ((lastInScreen >= totalItemCount)
															&& hasMoreData) {
														if (footerView
																.getVisibility() == View.GONE) {
															footerView
																	.setVisibility(View.VISIBLE);
														}
														mHasRequestedMore = true;
														current_page += 1;
														AddItemToContainer();
													}
												}
											}
											// The top button shows once the last visible item
											// passes 20, for example 12 plus 9 gives 21, and hides
											// again at 20 or less.
											int firstv = firstVisibleItem
													+ visibleItemCount;
											if (firstv > 20) {
												if (button_top.getVisibility() != View.VISIBLE) {
													button_top
															.setVisibility(View.VISIBLE);
												}
											} else {
												if (button_top.getVisibility() != View.GONE) {
													button_top
															.setVisibility(View.GONE);
												}
											}
										}
									}));

			sgridview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
						public void onPullDownToRefresh(
								PullToRefreshBase<StaggeredGridView> refreshView) {
							// 下拉刷新
							hasMoreData = true;
							current_page = 1; 
							AddItemToContainer();
						}

						public void onPullUpToRefresh(
								PullToRefreshBase<StaggeredGridView> refreshView) {
							// 加载更多
							footerView.setVisibility(View.VISIBLE);
							current_page += 1;
							AddItemToContainer();
						}
					});
			sgridview.getRefreshableView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Clicks at or past plist.size(), such as on the footer, are ignored.
							if (position < plist.size()) {
								String pid = plist.get(position).getPid();
								ProductInfo pr = new ProductInfo();
								pr.setId(pid);
								// The display tag and points cost tell the detail screen to show
								// the product as a points exchange.
								pr.setDisplaytag("integralExchange");
								pr.setIntegral(plist.get(position).getConsume_score());
								openProductDetaile(pr);
							}
						}
					});

			button_top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((StaggeredGridView) sgridview.getRefreshableView())
							.resetToTop();
					mAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void AddItemToContainer() {
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getIntegralEcCommodity;jsessionid=" + myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("gifttype", "present");
			// The page is captured so each response knows which page it answers, even if
			// current_page changes meanwhile.
			final int requestPage = current_page;
			params.put("page", String.valueOf(requestPage));
			params.put("memberlv", myapp.getGradeid());
			mRequestInFlight = true;
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					// A response for a page above the current one predates a pull-down reset: with
					// page 3 pending and a pull setting current_page to 1, the page-3 response is
					// dropped.
					if (requestPage > current_page) { // 下拉刷新前的旧页
						return;
					}
					mRequestInFlight = false;
					try {
						
						// When isloding is set, the response only ends both refresh indicators and
						// its data is discarded.
						if (isloding) {
							isloding = false;
							sgridview.onPullDownRefreshComplete();
							sgridview.onPullUpRefreshComplete();
							return;
						}
						
						// Page 1 replaces the list; later pages append to it.
						if (requestPage == 1) { // 第一次加载
							plist.clear();
						}
						
						isloding = false;
						JSONObject job = new JSONObject(responseString);
						if (job.getString("result").equals("success")) {
							JSONArray arr = job.getJSONArray("integrallist");
							if (arr != null && arr.length() > 0) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject cjob = arr.getJSONObject(i);
									IntegerlGigtGoods pinfo = GsonUtils
											.fromJson(cjob.toString(),
													IntegerlGigtGoods.class);
									plist.add(pinfo);
								}
								mAdapter.notifyDataSetChanged();

								// Only a running total that is a multiple of 20 counts as more to
								// come: 40 keeps paging, 43 stops it and shows the end text.
								if (plist.size() % 20 != 0) {
									foot_pb.setVisibility(View.GONE);
									foot_txt.setText("没有更多内容了哦");
									hasMoreData = false;
								} else {
									foot_pb.setVisibility(View.VISIBLE);
									foot_txt.setText(R.string.map_lable_11);
								}
							} else {
								foot_pb.setVisibility(View.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData = false;
							}
						}
						sgridview.onPullDownRefreshComplete();
						sgridview.onPullUpRefreshComplete();
						// Passes the end-of-data state to the grid so its pull-up loading can
						// reflect it.
						sgridview.setHasMoreData(hasMoreData);

						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					mRequestInFlight = false;
					// The page is rolled back only if no pull-down reset happened meanwhile: page
					// 4 failing while current_page is still 4 sets it to 3, while a reset to 1 is
					// kept.
					if (requestPage > 1 && current_page == requestPage) {
						current_page = requestPage - 1;
					}
					footerView.setVisibility(View.GONE);
					sgridview.onPullDownRefreshComplete();
					sgridview.onPullUpRefreshComplete();
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Passes the ProductInfo under the key "product"; the extra Bundle added after it is empty.
	 */
	public void openProductDetaile(ProductInfo pr) {
		Intent intent = new Intent(getActivity(), ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}

/*
 * Shows a server-side coupon list page by page in a pull-to-refresh list, with dlist as the single
 * list the adapter reads. loadView builds the list and fetches the first page at once. A pull
 * resets to page 1 and clears dlist, and reaching the last row asks for the next page only when
 * dlist holds a non-zero multiple of 20 items. AddItemToContainer sends current_page, turns each
 * coupon's Unix-second times into start or remaining days plus a display date, and appends it. The
 * loadingMore flag blocks a second next-page request while one is pending, and a failed next-page
 * request rolls the page number back.
 */
package com.seldafen.mobileapp.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.user.CouponsDetailedDialog;
import com.seldafen.mobileapp.util.adapter.IntegraCouponsAdapter;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralCouponsFragment extends BaseFragment {
	private PullToRefreshListView dataListView;
	private IntegraCouponsAdapter couponsAdapter;
	private View footerView;
	/**
	 * One-based page number sent as the "page" parameter; it only moves forward on a next-page
	 * request and backward on that request's failure.
	 */
	private int current_page = 1;
	/**
	 * True from a next-page request until its response; it makes onLastItemVisible ignore further
	 * triggers meanwhile.
	 */
	private boolean loadingMore = false;
	private LinearLayout empu_layout;
	/**
	 * The adapter is built on this same list object, so it must be mutated in place (clear and
	 * add) and never replaced.
	 */
	private List<CouponsItem> dlist = new ArrayList<CouponsItem>();
	
	public static IntegralCouponsFragment newInstance(String tag) {
		IntegralCouponsFragment newFragment = new IntegralCouponsFragment();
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
		View v = inflater.inflate(R.layout.integra_coupons_view, container, false);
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
			dataListView = (PullToRefreshListView) v
					.findViewById(R.id.list_view);
			empu_layout = (LinearLayout) v.findViewById(R.id.empu_layout);

			// A transparent cache colour hint keeps the list from drawing a solid background
			// behind rows while scrolling.
			dataListView.getRefreshableView().setCacheColorHint(0);

			footerView = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_loading_footer, null);
			// The footer is added before setAdapter and then hidden, so it exists as the last row
			// but only shows while a next page loads.
			dataListView.getRefreshableView().addFooterView(footerView);
			footerView.setVisibility(View.GONE);

			// The request is asynchronous, so the adapter created just below is in place before
			// any response appends to dlist.
			AddItemToContainer();
			couponsAdapter = new IntegraCouponsAdapter(getActivity(), dlist, myapp);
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
							if (loadingMore) {
								return;
							}
							// A full multiple of 20 is taken to mean more pages may exist: with 40
							// items page 3 is requested, while with 35 or 0 nothing is requested
							// and the footer is hidden.
							if (dlist.size() > 0 && dlist.size() % 20 == 0) {
								footerView.setVisibility(View.VISIBLE);
								loadingMore = true;
								current_page++;
								AddItemToContainer();
							} else {
								footerView.setVisibility(View.GONE);
							}
						}
					});
			dataListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// List positions are one ahead of dlist indexes here, so row 1 maps to
					// dlist[0].
					CouponsItem item = dlist.get(position - 1);
					
					Intent intent = new Intent();  
					intent.setClass(getActivity(), CouponsDetailedDialog.class);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("item", item);
					bundle.putString("tag", "integraCuopons");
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
			// The session id is appended as a ;jsessionid path parameter rather than sent as a
			// cookie.
			String url = "http://" + myapp.getIpaddress() + "/customize/control/getIntegralEcCouponList;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("member_id", myapp.getMemberid());
			params.put("page", current_page + "");
			params.put("memberlv", myapp.getGradeid());
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					loadingMore = false;
					try {
						SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
						
						JSONObject job = new JSONObject(responseString);
						if (job.getString("result").equals("success")) {
							JSONArray arr = job
									.getJSONArray("couponlist");
							for (int i = 0; i < arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);

								CouponsItem homeobj = GsonUtils.fromJson(
										cjob.toString(), CouponsItem.class);
								homeobj.setType("1");
								// Start and end times arrive as seconds since the epoch and are
								// scaled to milliseconds for Date.
								Date sdate = new Date(Long.valueOf(homeobj.getStartTime()) * 1000);
								Date edate = new Date(Long.valueOf(homeobj.getEndTime()) * 1000);
								Date cdate = new Date();
								// Whole days from now, truncated: a start 3.5 days ahead gives 3,
								// and one already past gives 0 or less.
								int day = getIntervalDays(cdate, sdate);
								
								int day2 = getIntervalDays(cdate, edate);
								// Only one of the two labels is set: a start 3 days away sets
								// start "3"; an already started coupon ending in 5 days sets
								// surplus "5"; if both values are 0 or less neither is set.
								if(day > 0){
									homeobj.setStart(day + "");
								}else if(day2 > 0){
									homeobj.setSurplus(day2 + "");
								}
								// End time is replaced by the formatted date, so after this the
								// item holds a display string, not seconds.
								homeobj.setEndTime(sf.format(edate));
								
								dlist.add(homeobj);
							}
							couponsAdapter.notifyDataSetChanged();
						} else {
							footerView.setVisibility(View.GONE);
						}

						// With dlist still empty after the response the empty-state layout
						// replaces the list.
						if (dlist.size() == 0) { // 无内容
							empu_layout.setVisibility(View.VISIBLE);
							dataListView.setVisibility(View.GONE);
						} else {
							dataListView.setVisibility(View.VISIBLE);
							empu_layout.setVisibility(View.GONE);
						}
						dataListView.onRefreshComplete();

						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						dataListView.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// Only a next-page request moved the page forward, so only that case steps
					// current_page back, letting the same page be requested again.
					if (loadingMore) {
						loadingMore = false;
						current_page--;
					}
					footerView.setVisibility(View.GONE);
					dataListView.onRefreshComplete();
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param fDate
	 *            较小的时间
	 * @param oDate
	 *            较大的时间
	 * @return 相差天数
	 */
	public int getIntervalDays(Date fDate, Date oDate) {
		if (null == fDate || null == oDate) {
			return -1;
		}
		// Subtracting the first date from the second and dividing by a day's milliseconds
		// truncates toward zero: 36 hours gives 1 and minus 12 hours gives 0. A null argument
		// returns -1, the same as a span of one full day in the past.
		long intervalMilli = oDate.getTime() - fDate.getTime();
		return (int) (intervalMilli / (24 * 60 * 60 * 1000));
	}
}

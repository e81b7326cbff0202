/*
 * Shows a paged grid of points-exchange goods fetched from the server and opens a product detail
 * screen when an item is tapped. loadView wires the grid, the loading footer, the scroll, refresh
 * and click listeners, then asks for page 1. AddItemToContainer posts one page request, and its
 * callbacks append the results to plist, which the adapter displays. current_page, hasMoreData,
 * mHasRequestedMore, mRequestPending and requestGeneration are shared between the scroll listener,
 * the refresh listener and the response callbacks to decide when the next page is fetched and
 * which responses still count.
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

public class IntegralGoodsFragment extends BaseFragment {
	private PullToRefreshGridListView sgridview;
	/**
	 * Cleared when a page comes back short or empty, which stops scroll paging; pull-down refresh
	 * sets it back to true.
	 */
	private boolean hasMoreData = true;
	/**
	 * Set when the scroll listener asks for the next page, so later onScroll calls at the bottom
	 * do not fire the same request again.
	 */
	private boolean mHasRequestedMore;
	private ProgressBar foot_pb;
	private IntegralProductlistAdapter mAdapter;
	private ImageView button_top;
	/**
	 * 1-based page number sent to the server; it is advanced before a next-page request and rolled
	 * back if that request fails.
	 */
	private int current_page = 1;
	private boolean isloding = false;
	/**
	 * Bumped on every pull-down refresh so that responses from requests started earlier are
	 * ignored.
	 */
	private int requestGeneration = 0;
	/**
	 * True from the moment a request is posted until a current-generation response arrives; while
	 * true, scrolling cannot rearm paging.
	 */
	private boolean mRequestPending = false;
	private View footerView;
	private TextView foot_txt;
	/**
	 * Backing list of the adapter; pages are appended here, and it is cleared when page 1
	 * succeeds.
	 */
	public List<IntegerlGigtGoods> plist=new ArrayList<IntegerlGigtGoods>();
	/**
	 * Builds a fragment with no arguments; tag is not stored anywhere.
	 */
	public static IntegralGoodsFragment newInstance(String tag) {
		IntegralGoodsFragment newFragment = new IntegralGoodsFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.integral_gift_view, container, false);
		return v;
	}
	

	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views are wired before the base class's onViewCreated runs.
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
			sgridview = (PullToRefreshGridListView) v.findViewById(R.id.grid_view);
			button_top = (ImageView) v.findViewById(R.id.button_top);
			LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The footer shows a spinner and a status text below the grid; it stays hidden until
			// more data is requested.
			footerView = layoutInflater.inflate(R.layout.layout_loading_footer, null);
			sgridview.getRefreshableView().addFooterView(footerView);
			foot_pb=(ProgressBar)footerView.findViewById(R.id.foot_pb);
			foot_txt=(TextView)footerView.findViewById(R.id.foot_txt);
			footerView.setVisibility(View.GONE);
			
			// The adapter holds plist itself, so each change to plist shows on screen once
			// notifyDataSetChanged is called.
			mAdapter = new IntegralProductlistAdapter(getActivity().getApplication(), plist, myapp, R.layout.integral_product_item);
			sgridview.getRefreshableView().setAdapter(mAdapter);
			sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
			sgridview.setSelected(true);
			// Starts the first load, with current_page still 1.
			AddItemToContainer();
			sgridview.setOnScrollListener(new PauseOnScrollListener(
					ImageLoader.getInstance(), true, true,
					new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Any scroll that begins while no request is in flight rearms paging.
							if (scrollState != SCROLL_STATE_IDLE && !mRequestPending) {
								mHasRequestedMore = false;
							}
						}
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// plist.size()>0 keeps paging from starting before the first page has
							// arrived.
							if (!mHasRequestedMore && plist.size()>0) {
				                int lastInScreen = firstVisibleItem + visibleItemCount;
				                // Example: first 12 + visible 8 = 20 >= total 20 means the end of
				                // the grid is on screen, so page current_page+1 is requested.
				                if (lastInScreen >= totalItemCount&&hasMoreData) {
				                	if(footerView.getVisibility()==View.GONE){
				                		footerView.setVisibility(View.VISIBLE);
				                	}
				                    mHasRequestedMore = true;
				                    current_page=current_page+1;
				                    AddItemToContainer();
				                }
							}
			                // The back-to-top button appears once more than 20 positions have
			                // scrolled into view.
			                if ((firstVisibleItem + visibleItemCount) > 20) {
								if (button_top.getVisibility() != View.VISIBLE) {
									button_top.setVisibility(View.VISIBLE);
								}
							} else {
								if (button_top.getVisibility() != View.GONE) {
									button_top.setVisibility(View.GONE);
								}
							}
						}
			}));

			sgridview
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<StaggeredGridView> refreshView) {
					// Resetting the page and the flags, then bumping the generation, makes this a
					// fresh load whose success replaces plist.
					current_page = 1;
					hasMoreData = true;
					requestGeneration++;
					AddItemToContainer();
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<StaggeredGridView> refreshView) {
					footerView.setVisibility(View.VISIBLE);
					// Pull-up asks for the next page without checking hasMoreData.
					current_page = current_page + 1;
					AddItemToContainer();
				}
			});
			sgridview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Positions at or past plist.size() are the footer, not goods, so they are
					// ignored.
					if(position<plist.size()){
						String pid=plist.get(position).getPid();
						ProductInfo pr=new ProductInfo();
						pr.setId(pid);  
						// The detail screen gets only the product id, this display tag and the
						// goods' score cost.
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
					// Refreshes the adapter after the grid is sent back to its first item.
					mAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void AddItemToContainer() {
		try{
			// Page and generation are captured now so the callbacks can tell whether the state
			// changed while the request was in flight.
			final int page = current_page;
			final int generation = requestGeneration;
			mRequestPending = true;
			String url = "http://" + myapp.getIpaddress() + "/customize/control/getIntegralEcCommodity;jsessionid=" 
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("gifttype", "gift");
			// current_page here equals the captured page.
			params.put("page", String.valueOf(current_page));
			params.put("memberlv", myapp.getGradeid());
			client.post(url, params,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A response from before the latest pull-down refresh is dropped without
					// touching any state.
					if (generation != requestGeneration) return;
					mRequestPending = false;
					// Example: if page 3 fails and current_page is still 3, it becomes 2, so the
					// next scroll asks for page 3 again.
					if (page > 1 && current_page == page) current_page = page - 1;
					sgridview.onPullDownRefreshComplete();
					sgridview.onPullUpRefreshComplete();
					if (mypDialog != null)
						mypDialog.dismiss();
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, String result) {
				if (generation != requestGeneration) return;
				mRequestPending = false;
				try {
						if(!isloding){
							// A page 1 result replaces the list instead of being appended to it.
							if(page==1){
								plist.clear();
							}
							isloding=false;
							JSONObject job = new JSONObject(result);
							if (job.getString("result").equals("success")) {
								JSONArray arr = job.getJSONArray("integrallist");
								if (arr != null && arr.length() > 0) {
									for (int i = 0; i < arr.length(); i++) {
										JSONObject cjob = arr.getJSONObject(i);
										IntegerlGigtGoods pinfo=GsonUtils.fromJson(cjob.toString(), IntegerlGigtGoods.class) ;
										plist.add(pinfo);
									}
									mAdapter.notifyDataSetChanged();
									// Pages are taken to hold 20 items: a total of 40 keeps paging
									// on, while 35 means the last page was short.
									if(plist.size()%20!=0){
										foot_pb.setVisibility(View.GONE);
										foot_txt.setText("没有更多内容了哦");
										hasMoreData=false;
									}else{
										foot_pb.setVisibility(View.VISIBLE);
										foot_txt.setText(R.string.map_lable_11);
									}
								}else{
									foot_pb.setVisibility(View.GONE);
									foot_txt.setText("没有更多内容了哦");
									hasMoreData=false;
								}
							}
							sgridview.onPullDownRefreshComplete();
							sgridview.onPullUpRefreshComplete();
							// Passes the final flag to the grid's own pull-up handling.
							sgridview.setHasMoreData(hasMoreData);
							if (mypDialog != null)
								mypDialog.dismiss();
						}else{
							isloding=false;
							sgridview.onPullDownRefreshComplete();
							sgridview.onPullUpRefreshComplete();
						}
					} catch (JSONException e) {
					e.printStackTrace();
					}
				}
			});
	}catch(Exception ex){
	ex.printStackTrace();
	}
	}
	@Override
	public String getFragmentName() {
		return null;
	}
	
	public void openProductDetaile(ProductInfo pr){
		Intent intent = new Intent(getActivity(),ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		// The product travels as the "product" extra; the Bundle added after it is empty.
		intent.putExtra("product",pr);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}

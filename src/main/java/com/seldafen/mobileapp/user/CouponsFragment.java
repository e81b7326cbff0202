/*
 * A fragment that lists a member's coupons in a pull-to-refresh list. It pages through them 20 at
 * a time with HTTP GET requests, and the JSON replies become CouponsItemNew rows in dlist, the
 * list the adapter shows. The factory arguments fix the tab code, whether coupons are being picked
 * for use, and a cart string. onCreate reads those arguments, and onViewCreated wires up the list
 * and sends the first request. Pulling down resets to page 1 and empties dlist, and reaching the
 * last row asks for the next page. In pick mode a tap posts the chosen coupon over EventBus, and
 * the listeners and response handlers all share current_page and dlist.
 */
package com.seldafen.mobileapp.user;

import android.content.Context;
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
import com.seldafen.mobileapp.util.adapter.YHTCouponsAdapter;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;
import com.seldafen.mobileapp.util.dataobject.CouponsItemNew;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsFragment extends BaseFragment{
	
	private PullToRefreshListView dataListView;
	private YHTCouponsAdapter couponsAdapter;
	private View footerView;
	/**
	 * Page number sent with each request; it starts at 1, goes back to 1 on refresh and rises by
	 * one before each further load.
	 */
	private int current_page = 1;
	/**
	 * Rows shown by the adapter; the response handler appends to it and only the refresh listener
	 * clears it.
	 */
	private List<CouponsItemNew> dlist = new ArrayList<CouponsItemNew>();
	/**
	 * Tab code from the arguments: "1" and "2" select the request's used filter, and any other
	 * value sends an empty filter.
	 */
	private String tag;
	/**
	 * True when the fragment is opened to choose a coupon; it picks the row layout and makes taps
	 * post an event.
	 */
	private boolean isUse;
	private LinearLayout empu_layout;
	private String md5cartinfo;

	/**
	 * With only a tag stored, isUse later reads as false and md5cartinfo as null, because Bundle
	 * returns those for missing keys.
	 */
	public static CouponsFragment newInstance(String tag) {
        CouponsFragment newFragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        newFragment.setArguments(bundle);
        return newFragment;
    }
	
	public static CouponsFragment newInstance(String tag,boolean use) {
        CouponsFragment newFragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putBoolean("isUse", use);
        newFragment.setArguments(bundle);
        return newFragment;
    }
	
public static CouponsFragment newInstance(String tag,boolean use, String md5cartinfo) {
        
        CouponsFragment newFragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putBoolean("isUse", use);
        bundle.putString("md5cartinfo", md5cartinfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// With no arguments all three fields fall back to defaults; a bundle without a tag key
		// gives null, so tag.equals throws inside the request method's try block and no request is
		// sent.
		tag = bundle != null ? bundle.getString("tag") : "";
		isUse = bundle != null ? bundle.getBoolean("isUse") : false;
		md5cartinfo = bundle != null ? bundle.getString("md5cartinfo") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.coupons_fragment, container, false);
		
		return v;
	}

	 //只有系统回调onCreateView()后才可调用getView()和getActivity()  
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

	 public void loadView(View v){
		 try{
			 dataListView = (PullToRefreshListView) v.findViewById(R.id.list_view);
			 empu_layout = (LinearLayout) v.findViewById(R.id.empu_layout);
			 // A cache color hint of 0 is transparent, so the list background shows while
			 // scrolling.
			 dataListView.getRefreshableView().setCacheColorHint(0);
			 // The loading footer is added once and starts hidden; it is shown only while a
			 // further page is loading.
			 footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_loading_footer, null);
			 dataListView.getRefreshableView().addFooterView(footerView);
			 footerView.setVisibility(View.GONE);
			 // The first page is requested before the adapter is built, and the response handler
			 // calls couponsAdapter.notifyDataSetChanged, so the adapter must be assigned before
			 // the reply arrives.
			 AddItemToContainerNew();
			 // Pick mode uses its own row layout; both layouts read the same dlist.
			 if(isUse){
				 couponsAdapter = new YHTCouponsAdapter(getActivity(),dlist,myapp,R.layout.sasa_use_coupons_item);
			 }else{
				 couponsAdapter = new YHTCouponsAdapter(getActivity(),dlist,myapp,R.layout.sasa_coupons_item);
			 }
			 
			 dataListView.getRefreshableView().setAdapter(couponsAdapter);
			 dataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Page and list are reset before refetching, so the refreshed page
						// replaces the rows instead of being appended after them.
						current_page = 1;
						dlist.clear();
						AddItemToContainerNew();
					}
				});

			dataListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
					// Another page is requested only when the row count is a nonzero multiple of
					// 20, which means every loaded page was full: 40 rows asks for page 3, while
					// 35 or 0 rows hide the footer and stop paging.
					if (dlist.size() > 0 && (dlist.size() % 20) == 0) {
						footerView.setVisibility(View.VISIBLE);
						current_page++;
						AddItemToContainerNew();
					} else {
						footerView.setVisibility(View.GONE);
					}
				}
			});
			dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position counts one row ahead of the first coupon, so position 1 maps to
					// dlist.get(0).
					CouponsItemNew item = dlist.get(position-1);
					
					// Outside pick mode a tap does nothing; in pick mode the event carries the tag
					// loadCouponsView plus the coupon's description and code.
					if(isUse){
						Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
						event.setTag("loadCouponsView");
						event.setCouponsName(item.getCpns_desc());
						event.setCouponsNo(item.getMemc_code());
						EventBus.getDefault().post(event);
					}
				}
			});	 
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
	 }
	 
	 private void AddItemToContainer() {
			try {
				showProgressDialog();
				String url = "http://" + myapp.getIpaddress() + "/customize/control/getMyEcCouponList;jsessionid=" + myapp.getSessionId();
				RequestParams params = new RequestParams();
				String notifytype = "";
				// Maps the tab code to unuser, alruser or disabled for this endpoint, which also
				// receives page and member id.
				if(tag.equals("1")){
					notifytype = "unuser";
				}else if(tag.equals("2")){
					notifytype = "alruser";
				}else{
					notifytype = "disabled";
				}
				params.put("tag", notifytype);
				params.put("page", current_page+"");
				params.put("member_id", myapp.getMemberid());
				client.get(url, params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int age, Header[] ah, String arg2, Throwable arg3) {
						footerView.setVisibility(View.GONE);
						dataListView.onRefreshComplete();
						if (mypDialog != null)
							mypDialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
							JSONObject job = new JSONObject(arg2);
							if (job.has("result")) {
								if(job.getString("result").equals("success")){
									JSONArray arr = job.getJSONArray("couponlist");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject cjob = arr.getJSONObject(i);
										CouponsItem homeobj = GsonUtils.fromJson(cjob.toString(), CouponsItem.class);
										homeobj.setType(tag);
										// Start and end times arrive in seconds and are multiplied
										// by 1000 for Date, so 1500 becomes 1500000 ms.
										Date sdate = new Date(Long.valueOf(homeobj.getStartTime()).longValue() * 1000);
										Date edate = new Date(Long.valueOf(homeobj.getEndTime()).longValue() * 1000);
										Date cdate = new Date();
										int day = getIntervalDays(cdate,sdate);
										int day2 = getIntervalDays(cdate,edate);
										// A positive day count to the start is stored as the start
										// value; otherwise a positive count to the end is stored
										// as the remaining days; if neither is positive, both stay
										// unset.
										if(day>0){
											homeobj.setStart(day+"");
										}else{
											if(day2>0){
												homeobj.setSurplus(day2+"");
											}
										}
										homeobj.setEndTime(format.format(edate));
									}
									couponsAdapter.notifyDataSetChanged();
								}else{
									footerView.setVisibility(View.GONE);
								}
							}else{
								footerView.setVisibility(View.GONE);
							}
							if (dlist.size() == 0) {
								empu_layout.setVisibility(View.VISIBLE);
								dataListView.setVisibility(View.GONE);
							}else{
								dataListView.setVisibility(View.VISIBLE);
								empu_layout.setVisibility(View.GONE);
							}
							dataListView.onRefreshComplete();
							if (mypDialog != null)
								mypDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							dataListView.onRefreshComplete();
							if (mypDialog != null)
								mypDialog.dismiss();
						}

					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	 
	 /**
	  * Sends used=N for tab "1", Y for tab "2" and empty otherwise, together with page, access
	  * token and member id; the session id goes in the URL as a jsessionid path parameter.
	  */
	 private void AddItemToContainerNew() {
			try {
				// Each callback path below dismisses this dialog when mypDialog is non-null.
				showProgressDialog();
				String url = "http://" + myapp.getIpaddress() + "/customize/control/getECCouponformemberTwo;jsessionid=" + myapp.getSessionId();
				RequestParams params = new RequestParams();
				String notifytype = "";
				if(tag.equals("1")){
					notifytype = "N";
				}else if(tag.equals("2")){
					notifytype = "Y";
				}
				params.put("used", notifytype);
				params.put("page", current_page+"");
				params.put("accesstoken", myapp.getAccesstoken());
				params.put("member_id", myapp.getMemberid());
				client.get(url, params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int age, Header[] ah, String arg2, Throwable arg3) {
						// On failure the footer, refresh indicator and dialog are cleared but
						// dlist is kept, so earlier pages stay visible.
						footerView.setVisibility(View.GONE);
						dataListView.onRefreshComplete();
						if (mypDialog != null)
							mypDialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
							JSONObject job = new JSONObject(arg2);
							if (job.has("result")) {
								// The result field holds a JSON object encoded as a string, so it
								// is parsed a second time; its data_total decides whether the data
								// array is read.
								JSONObject rObj = new JSONObject(job.getString("result"));
								int data_total = Integer.parseInt(rObj.getString("data_total"));
								// A total of 0 or less leaves dlist unchanged and hides the
								// footer; a total that isn't a number throws into the catch below.
								if(data_total>0){
									JSONArray arr = rObj.getJSONArray("data");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject cjob = arr.getJSONObject(i);
										CouponsItemNew homeobj = GsonUtils.fromJson(cjob.toString(), CouponsItemNew.class);
										// from_time and to_time arrive in seconds; after
										// multiplying by 1000 they are overwritten with formatted
										// year-month-day text, so these fields hold display
										// strings from here on.
										Date sdate = new Date(Long.valueOf(homeobj.getFrom_time()).longValue() * 1000);
										Date edate = new Date(Long.valueOf(homeobj.getTo_time()).longValue() * 1000);
										homeobj.setFrom_time(format.format(sdate));
										homeobj.setTo_time(format.format(edate));
										dlist.add(homeobj);
									}
									couponsAdapter.notifyDataSetChanged();
								}else{
									footerView.setVisibility(View.GONE);
								}
							}else{
								footerView.setVisibility(View.GONE);
							}
							// An empty dlist swaps the list for the empty-state layout; otherwise
							// the list is shown and the empty layout hidden.
							if (dlist.size() == 0) {
								empu_layout.setVisibility(View.VISIBLE);
								dataListView.setVisibility(View.GONE);
							}else{
								dataListView.setVisibility(View.VISIBLE);
								empu_layout.setVisibility(View.GONE);
							}
							dataListView.onRefreshComplete();
							if (mypDialog != null)
								mypDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							// Notifying here still shows any rows appended before a parse error.
							couponsAdapter.notifyDataSetChanged();
							dataListView.onRefreshComplete();
							if (mypDialog != null)
								mypDialog.dismiss();
						}

					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	@Override
	public String getFragmentName() {
		return null;
	}

	
}

/*
 * Shows one paid or past order in two swipeable tabs, order details and delivery tracking.
 * onCreate reads the order from the launching intent, sets the title and starts
 * loadOrderDetailData. The HTTP callbacks call initView, and only initView builds the pager
 * adapter, so both fragments are created with whatever orderprod and tax the response left behind,
 * possibly null. text1 and text2 act as tab headers: a tap switches pages, and a page change
 * recolors them. EventBus registration in onCreate is matched by unregistration in onDestroy.
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;
import com.seldafen.mobileapp.util.dataobject.OrderDetail;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyOrderPaidDetailedActivity extends
        SurveyFragmentFinalActivity {
	@ViewInject(id = R.id.pager)
	ViewPager pager;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.text1)
	TextView text1;
	@ViewInject(id = R.id.text2)
	TextView text2;
	private MyPagerAdapter myPagerAdapter;
	private YHTOrderObj item;
	private String buttontype;
	private String ordertype;
	private String tag;
	private String tax;
	private String orderno;
	private OrderDetail orderprod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_paid_detailed_view);
		EventBus.getDefault().register(this);
		FinalActivity.initInjectedView(this);
		Intent intent = this.getIntent();
		// The item extra is required, because orderNo is read from it at once and sent as the
		// request's orderId.
		item = (YHTOrderObj)intent.getSerializableExtra("item");
		buttontype = intent.getStringExtra("buttontype");
		ordertype = intent.getStringExtra("ordertype");
		orderno = item.getOrderNo();
		tag = intent.getStringExtra("tag");		
		// An ordertype of "1" gives the paid title, and any other value gives the order-history
		// title.
		if(ordertype.equals("1"))
		{
			head_title_txt.setText("已付款");
		}
		else
		{
			head_title_txt.setText("历史订单");
		}
		// The pager is left empty here and is filled only when a response or failure arrives.
		this.loadOrderDetailData();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this); 
	}
	public void onEventMainThread(Event.OrderEvent event) {
	}
	
	public void initView()
	{
		try
		{
			pager = (ViewPager)this.findViewById(R.id.pager);
			// The adapter is created after the request finishes, so getItem reads the orderprod
			// and tax that the response set.
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(myPagerAdapter);
			this.text1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(0);
				}
				
			});
			this.text2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1);
				}
				
			});
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				// The selected header gets the highlight color and the other gets the neutral
				// gray. Positions other than 0 and 1 never occur, since the adapter has two pages.
				@Override
				public void onPageSelected(int arg0) {
					if(arg0 == 0)
					{
						text1.setTextColor(Color.parseColor("#ec3e51"));
						text2.setTextColor(Color.parseColor("#444444"));
					}else if(arg0 == 1)
					{
						text1.setTextColor(Color.parseColor("#444444"));
						text2.setTextColor(Color.parseColor("#ec3e51"));
					}
				}							
			});
			// "track" opens the tracking page. Null or empty selects the details page. Any other
			// non-empty value leaves the pager where it starts. The page listener is attached
			// first, so a jump to page 1 also recolors the headers.
			if(buttontype!=null&&!buttontype.equals(""))
			{
				if(buttontype.equals("track"))
				{
					pager.setCurrentItem(1);
				}
			} else {
					pager.setCurrentItem(0);
				}		
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public void loadOrderDetailData()
	{
		try{
			this.showProgressDialog();				
			// The session id is sent as a ;jsessionid path parameter rather than as a cookie.
			String url = "http://"+myapp.getIpaddress()+"/customize/control/getorderDetail;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("orderId", orderno);				
			params.put("accesstoken",myapp.getAccesstoken());
			params.put("tag",tag);
			params.put("versionno", "yihaitao001");
			// On failure the dialog is closed and the tabs are still built, with orderprod and tax
			// unset.
			client.get(url,params,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode,
						Header[] headers,
						String responseString, Throwable throwable) {
					if(mypDialog!=null){
						mypDialog.dismiss();
					}
					initView();
				}						
				@Override
				public void onSuccess(
						int statusCode,
						Header[] headers,
						String responseString) {
					try{
						if(responseString!=null&&!responseString.equals(""))
						{
							JSONObject job = new JSONObject(responseString);
							JSONObject job2 = job.getJSONObject("result");
							// The value is discarded, but getString throws when "message" is
							// missing, which sends the response into the catch block below.
							job.getString("message");
							// orderprod is parsed only when flag is "true". tax is read either
							// way, so a missing tax key falls to the catch, which still builds the
							// tabs.
							if(job.getString("flag").equals("true"))
							{
								orderprod = GsonUtils.fromJson(job2.toString(),OrderDetail.class);					
							}
							tax = job2.getString("tax");
							initView();
						}
						// An empty response reaches only this dismissal, without a call to
						// initView.
						if(mypDialog!=null){
							mypDialog.dismiss();
						}						
					}catch(Exception ex)
					{
						ex.printStackTrace();
						if(mypDialog!=null){
							mypDialog.dismiss();
						}
						initView();
					}
				}
			});	
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * There are always two pages: position 0 shows order details with tax, and position 1 shows
	 * tracking. fragmentmap records each fragment created in getItem, and the entry is removed in
	 * destroyItem.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;
		private HashMap<Integer,Fragment> fragmentmap = new HashMap<Integer,Fragment>();
         public  MyPagerAdapter(FragmentManager fm)
         {    	 
        	 super(fm);
        	 fragmentManager = fm;
         }
        
         
         @Override  
         public int getCount()  
         {  
             return 2;  
         }  
         @Override  
         public Fragment getItem(int position)  
         {  
        	 Fragment fragment = null;
        	 if(position == 0)	
        		 { 		
        		 // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
        		 // position, so item, orderprod and tax are captured once at creation.
        		 fragment = MyOrderDetailedFragment.newInstance(item,orderprod,tax);
        		      
        		 }
        		else if (position == 1)
        				 {
        			 fragment = MyOrderTrackDetailedFragment.newInstance(item,orderprod);
        		     	         		       
        				 }
        		fragmentmap.put(position, fragment);
        	 return fragment; 
    
           } 
         @Override  
         public Object instantiateItem(ViewGroup container,int position)  
         {  
                  return super.instantiateItem(container,position);  
         }  
         @Override  
         public void destroyItem(ViewGroup container, int position, Object object)  
         {  
        	 fragmentmap.remove(position);  
         } 
	}
}

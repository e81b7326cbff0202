/*
 * Shows the user's evaluations in two swipeable pages, each a MyEvaluationListFragment built with
 * "1" or "2", with text1 and text2 as the page headers. Tapping a header switches the page, and
 * selecting a page recolors the headers. EvaluationEvents from the bus open either the
 * add-evaluation screen for a comment or the product page for the comment's product id.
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

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class YHTMyEvaluationFragment extends SurveyFragmentFinalActivity {
	@ViewInject(id = R.id.pager)
	ViewPager pager;
	@ViewInject(id = R.id.text1)
	TextView text1;
	@ViewInject(id = R.id.text2)
	TextView text2;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	private MyPagerAdapter myPagerAdapter;
	
	private String tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_evaluation_list_fragment);
		EventBus.getDefault().register(this);
		// Binds the @ViewInject fields; it needs the layout from setContentView, and initView
		// relies on the bound headers.
		FinalActivity.initInjectedView(this);
		head_title_txt.setText("我的评价");
		initView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Dispatches by tag; any other tag does nothing.
	 */
	public void onEventMainThread(Event.EvaluationEvent event) {
		String tag = event.getTag();
		if (tag.equals("openEvaluationAddView")) {
			openEvaluationAddView(event.getItem());
		}else if(tag.equals("openProductDetail")){
			// Only the product id is filled in, so ProductDetailedActivity receives a ProductInfo
			// carrying just that id.
			ProductInfo pinfo=new ProductInfo();
			pinfo.setId(event.getItem().getPid());
			loadProductDetailed(pinfo);
		}
	}
	
	public void initView(){
		try{
			pager = (ViewPager) findViewById(R.id.pager);
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(myPagerAdapter);
			text1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(0);
				}
			});
			text2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1);
				}
			});
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int state) {}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageSelected(int position) {
					if(position==0){
						text1.setTextColor(Color.parseColor("#ec3e51"));
						text2.setTextColor(Color.parseColor("#444444"));
					}else if(position==1){
						text1.setTextColor(Color.parseColor("#444444"));
						text2.setTextColor(Color.parseColor("#ec3e51"));
					}
				}
			});
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	//跳转到添加评价页面
	public void openEvaluationAddView(YHTComment items) {  
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 H:m");
    	Intent intent=new Intent(this,EvaluationAddActivity.class);
    	intent.putExtra("item", items);
    	intent.putExtra("orderno", items.getOrderno());
    	// createtime is parsed as seconds and multiplied by 1000 for a millisecond Date, so "60"
    	// becomes 60000 ms; a non-numeric value throws NumberFormatException. The H:m pattern does
    	// not pad, so 9:05 prints as 9:5.
    	intent.putExtra("ordertime", format.format(new Date( (Long.valueOf(items.getCreatetime())) * 1000L)));
    	startActivity(intent);
	}
	
	public void loadProductDetailed(ProductInfo pr){
		Intent intent = new Intent(this,ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Serves the two list fragments and records each fragment it creates in fragmentmap by
	 * position.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private android.support.v4.app.FragmentManager fragmentManager;
		
		private HashMap<Integer,Fragment> fragmentmap=new HashMap<Integer,Fragment>(); 
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager=fm;
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two headers and the 0 and 1 cases in getItem.
			return 2;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment=null;
	      	// The position picks the argument passed to newInstance: "1" for page 0 and "2" for
	      	// page 1.
	      	if(position==0){
	   		    fragment = MyEvaluationListFragment.newInstance("1");
	      	}else if(position==1){
	      		fragment = MyEvaluationListFragment.newInstance("2");
	      	}
	      	fragmentmap.put(position, fragment);
			return fragment;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only drops the position from fragmentmap.
			fragmentmap.remove(position);
    	}  
	}
	
	
	
}

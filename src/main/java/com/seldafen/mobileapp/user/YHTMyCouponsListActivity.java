/*
 * Shows the member's coupons in a ViewPager whose adapter reports two pages, each a
 * CouponsFragment built with "1" or "2". Three header labels move the pager by index. The
 * page-change listener colours the label of the selected page with mainC and the others grey.
 * Views are injected after setContentView in onCreate, and initView then attaches the adapter and
 * the listeners.
 */
package com.seldafen.mobileapp.user;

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
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class YHTMyCouponsListActivity extends SurveyFragmentFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id = R.id.text1)
	TextView text1 ;
	@ViewInject(id = R.id.text2)
	TextView text2 ;
	@ViewInject(id = R.id.text3)
	TextView text3 ;
	@ViewInject(id = R.id.pager)
	ViewPager pager ;
	private MyPagerAdapter myPagerAdapter ;
	
	
	/**
	 * Creates fragments on demand and records them in fragmentmap by position. destroyItem removes
	 * the entries again.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;
		private HashMap<Integer, Fragment> fragmentmap = new HashMap<Integer, Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public int getCount() {

			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if(position==0){
				fragment = CouponsFragment.newInstance("1") ;
			}else if(position==1){
				fragment = CouponsFragment.newInstance("2") ;
			}
			
			fragmentmap.put(position, fragment); // save fragment
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			fragmentmap.remove(position); // remove when the item is destroyed
		}

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_coupons_list_view);
		// Injection has to run after setContentView so the annotated ids resolve against the
		// inflated layout.
		FinalActivity.initInjectedView(this);
		
		head_title_txt.setText("我的优惠券");
		initView();
	}

	public void initView(){
		try {
			// Looks the pager up again by the same id that the injected field uses.
			pager = (ViewPager) findViewById(R.id.pager);
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(myPagerAdapter);
			
			text1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(0);
				}
			});
			text2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1);
				}
			});
			text3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(2);
				}
			});
			
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int arg0) {}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageSelected(int arg0) {
					
					  // Example: selecting page 1 colours text2 with mainC and sets text1 and
					  // text3 to #444444. Any index other than 0 or 1 highlights text3.
					  if(arg0==0){
	            		    text1.setTextColor(getResources().getColor(R.color.mainC));
	            		    text2.setTextColor(Color.parseColor("#444444")) ; 
	            		    text3.setTextColor(Color.parseColor("#444444"));
	            	     }else if(arg0==1){
	            		    text1.setTextColor(Color.parseColor("#444444")) ;
	            		    text2.setTextColor(getResources().getColor(R.color.mainC));
	            		    text3.setTextColor(Color.parseColor("#444444"));
	            	     }else{
	            	    	text1.setTextColor(Color.parseColor("#444444")) ;
	            		    text2.setTextColor(Color.parseColor("#444444"));
		            		text3.setTextColor(getResources().getColor(R.color.mainC)) ;
		            		
	            	     }
				}
			});
			
			
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	
}

/*
 * Screen for applying a coupon to an order, with two ViewPager pages: a CouponsFragment created
 * with "1", true and the cart digest, and a CouponsCodeFragment created with "2" and the same
 * digest. Clicking the text1 or text2 label switches to page 0 or 1, and selecting a page colors
 * its label pink and the other label grey. The digest comes from the "md5cartinfo" intent extra
 * and stays null if the extra is absent. The activity closes itself when a DeliveryAddressEvent
 * tagged "loadCouponsView" arrives.
 */
package com.seldafen.mobileapp.shopingcart;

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
import com.seldafen.mobileapp.user.CouponsFragment;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 添加优惠劵Activity
 * 
 */
public class YHTUseCouponsActivity extends SurveyFragmentFinalActivity  {
	@ViewInject(id = R.id.pager)
	ViewPager pager;
	private MyPagerAdapter myPagerAdapter;
	
	@ViewInject(id = R.id.text1)
	TextView text1;
	@ViewInject(id = R.id.text2)
	TextView text2;
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	private String md5cartinfo;

	/**
	 * 打开UseCoupons Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_use_coupons_view);
		// Injection must run before initView, which adds click listeners to the injected text1 and
		// text2.
		FinalActivity.initInjectedView(this);
		EventBus.getDefault().register(this);
		head_title_txt.setText("使用优惠券");
		Intent intent = getIntent();
		if(intent.hasExtra("md5cartinfo")){
			md5cartinfo = intent.getStringExtra("md5cartinfo");
		}
		this.initView();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the UI thread; any DeliveryAddressEvent with a different tag is
	 * ignored.
	 */
	public void onEventMainThread(Event.DeliveryAddressEvent event){
		
		if(event.getTag().equals("loadCouponsView")){
			this.finish();
		}
	}
	
	/**
	 * 获取UI控件对象
	 */
	public void initView(){
		try {
			pager = (ViewPager) findViewById(R.id.pager);
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager() );
			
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
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}
				@Override
				public void onPageSelected(int position) {
					if (position == 0) {
						text1.setTextColor(Color.parseColor("#ed3d7d"));
						text2.setTextColor(Color.parseColor("#444444"));
					} else if (position == 1) {
						text1.setTextColor(Color.parseColor("#444444"));
						text2.setTextColor(Color.parseColor("#ed3d7d"));
					} 
				}
			});
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	   /**
	    * FragmentPagerAdapter calls getItem only for a position that has no fragment yet, and
	    * fragmentmap records each fragment created, keyed by position.
	    */
	   public class MyPagerAdapter extends FragmentPagerAdapter {
			private FragmentManager fragmentManager;
			private HashMap<Integer, Fragment> fragmentmap = new HashMap<Integer,Fragment>();

			public MyPagerAdapter(FragmentManager fm) {
				super(fm);
				fragmentManager = fm;
			}
			@Override
			public int getCount() {
				// Fixed at two pages, so getItem is only ever asked for positions 0 and 1.
				return 2;
			}
			@Override
			public Fragment getItem(int position) {
			   Fragment fragment  = null;
			   if(position == 0){
				  // Both fragments get md5cartinfo as it is when the page is first created, so a
				  // null digest passes through unchanged.
				  fragment = CouponsFragment.newInstance("1",true,md5cartinfo);
			   }else if(position == 1){
				  fragment = CouponsCodeFragment.newInstance("2",md5cartinfo);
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
				  // Only removes the map entry and does not call the superclass method, so the
				  // pager's own handling of the fragment is skipped.
				  fragmentmap.remove(position);	
			}
		}
	
}

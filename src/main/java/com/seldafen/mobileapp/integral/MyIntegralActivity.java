/*
 * Points-centre screen with three swipeable pages (coupons, gifts, goods) selected by three text
 * tabs, plus the user's point balance. onCreate injects the annotated views, sets the header, then
 * initView attaches the pager adapter and links each tab to its page in both directions. The
 * header icon button opens the clause screen through openClause.
 */
package com.seldafen.mobileapp.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyIntegralActivity extends SurveyFragmentFinalActivity{
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.pager)
    ViewPager pager;
	@ViewInject(id = R.id.integral_txt)
	TextView integral_txt;
	@ViewInject(id = R.id.text1)
	TextView text1;
	@ViewInject(id = R.id.text2)
	TextView text2;
	@ViewInject(id = R.id.text3)
	TextView text3;
	/**
	 * The click attribute routes taps on this button to openClause(View).
	 */
	@ViewInject(id = R.id.cart_btn, click="openClause")
	ImageView cart_btn;
	private MyPagerAdapter myPagerAdapter; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_view);
		// Fills the @ViewInject fields, so it must run after setContentView and before any of them
		// is used.
		FinalActivity.initInjectedView(this);
		head_title_txt.setText("积分中心");
		cart_btn.setImageResource(R.drawable.title_info_icon);
		cart_btn.setVisibility(View.VISIBLE);
		initView();
	}
	public void initView(){
		try{
			pager = (ViewPager) findViewById(R.id.pager);
			myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(myPagerAdapter);
			// The balance shown is the point value held by the app object when the screen is
			// created.
			integral_txt.setText(myapp.getPoint());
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
			text3.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(2);
				}
			});
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int arg0) {
					// Colours the selected tab orange and the other two grey; any position other
					// than 0 or 1 is treated as the third tab.
					if(arg0==0){
						text1.setTextColor(Color.parseColor("#ffac4c")); 
						text2.setTextColor(Color.parseColor("#444444"));
						text3.setTextColor(Color.parseColor("#444444"));
					}else if(arg0==1){
						text1.setTextColor(Color.parseColor("#444444")); 
						text2.setTextColor(Color.parseColor("#ffac4c"));
						text3.setTextColor(Color.parseColor("#444444"));
					}else{
						text1.setTextColor(Color.parseColor("#444444")); 
						text2.setTextColor(Color.parseColor("#444444"));
						text3.setTextColor(Color.parseColor("#ffac4c"));
					}
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Maps pager positions to the fragments created by getItem.
		 */
		private HashMap<Integer, Fragment> fragmentmap = new HashMap<Integer, Fragment>();
		private FragmentManager fragmentManager;
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}
		@Override
		public int getCount() {
			// Must match the three tab texts and the three branches in getItem.
			return 3;
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position; a
			// position outside 0–2 would return null.
			Fragment fragment = null;
			if (position == 0) {
				fragment = IntegralCouponsFragment.newInstance("1");
			}else if(position == 1){
				fragment = IntegralGiftFragment.newInstance("2");
			}else if(position == 2){
				fragment = IntegralGoodsFragment.newInstance("3");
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
			// Removes the position's entry from fragmentmap.
			fragmentmap.remove(position);
		}
	}
	/**
	 * Reached through the injected click on cart_btn; any failure to start the activity is printed
	 * and the screen stays open.
	 */
	public void openClause(View v){
		try{
			Intent intent = new Intent();
			intent.setClass(this,IntegralClauseInfoActivity.class);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

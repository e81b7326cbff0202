/*
 * Turns each string of the guide_pages array into one swipeable page of the ViewPager, built by an
 * inline adapter. A page-change listener shows the start button only on the last page, and the
 * button's openStart handler opens StartMainActivity and closes the guide.
 */
package com.seldafen.mobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首次启动的引导页: 滑动浏览, 最后一页点"立即体验"后回到启动页, 由它登录
 */
public class GuideActivity extends SurveyFinalActivity
{
	@ViewInject(id = R.id.guide_pager)
	ViewPager guide_pager;
	@ViewInject(click = "openStart", id = R.id.guide_start)
	Button guide_start;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// Declared final so the adapter and the listener below can both read it; its length is the
		// page count and its last index decides when the button shows.
		final String[] pages = getResources().getStringArray(R.array.guide_pages);
		guide_pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				// instantiateItem returns the page view itself as the key, so a page matches its
				// key only when both are the same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Inflated without attaching, then added explicitly, because the pager expects
				// instantiateItem to place the page in the container itself.
				TextView page = (TextView) getLayoutInflater().inflate(R.layout.guide_page, container, false);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				// Removes the same view instantiateItem added, since the key object is that view.
				container.removeView((View) object);
			}
		});
		guide_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// With three pages, positions 0 and 1 hide the button and position 2 shows it;
				// this only runs on a page change, so the first page's visibility comes from the
				// layout.
				guide_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void openStart(View v)
	{
		startActivity(new Intent(this, StartMainActivity.class));
		// Finishing drops the guide from the back stack, so Back from the start screen does not
		// return here.
		finish();
	}
}

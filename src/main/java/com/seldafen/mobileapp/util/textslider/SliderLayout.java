package com.seldafen.mobileapp.util.textslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seldafen.mobileapp.util.Indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of slides (BaseSliderView) with a dot indicator, that can turn to the next slide by
 * itself at a fixed interval (wrapping round to the first).
 */
public class SliderLayout extends RelativeLayout {

	/** How the pages move: Default is the pager's own slide. */
	public enum Transformer {
		Default
	}

	/** Where the slider's own indicator sits. */
	public enum PresetIndicators {
		Center_Bottom
	}

	private final ViewPager mViewPager;
	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final SliderAdapter mAdapter = new SliderAdapter();
	private PagerIndicator mIndicator;
	private PagerIndicator mPresetIndicator;
	private PagerIndicator.IndicatorVisibility mIndicatorVisibility = PagerIndicator.IndicatorVisibility.Visible;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mDuration = 4000;
	private boolean mCycling;
	private boolean mAutoRecover = true;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mSliders.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
			}
			mHandler.postDelayed(this, mDuration);
		}
	};

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				pauseWhileTouched(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		updateIndicator();
	}

	public void setPresetTransformer(Transformer transformer) {
		mViewPager.setPageTransformer(false, null);
	}

	public void setPresetIndicator(PresetIndicators preset) {
		if (mPresetIndicator == null) {
			mPresetIndicator = new PagerIndicator(getContext());
			mPresetIndicator.getBackground().setAlpha(0);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(CENTER_HORIZONTAL);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			addView(mPresetIndicator, lp);
		}
		setIndicator(mPresetIndicator);
	}

	/** Shows the slides' dots in the given indicator (one of the layout's) instead of its own. */
	public void setCustomIndicator(PagerIndicator indicator) {
		if (mPresetIndicator != null && indicator != mPresetIndicator) {
			removeView(mPresetIndicator);
			mPresetIndicator = null;
		}
		setIndicator(indicator);
	}

	public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
		mIndicatorVisibility = visibility;
		if (mIndicator != null) {
			mIndicator.setIndicatorVisibility(visibility);
		}
	}

	private void setIndicator(PagerIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setIndicatorVisibility(mIndicatorVisibility);
		updateIndicator();
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			mIndicator.redraw(mSliders.size(), mViewPager.getCurrentItem());
		}
	}

	public void startAutoCycle() {
		startAutoCycle(1000, mDuration, mAutoRecover);
	}

	/** Turns the page after delay ms, then every duration ms; autoRecover: go on after a touch. */
	public void startAutoCycle(long delay, long duration, boolean autoRecover) {
		mDuration = duration;
		mAutoRecover = autoRecover;
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, delay);
		mCycling = true;
	}

	public void stopAutoCycle() {
		mHandler.removeCallbacks(mNext);
		mCycling = false;
	}

	/** The interval between two pages; a running cycle goes on at the new pace. */
	public void setDuration(long duration) {
		mDuration = duration;
		if (mCycling) {
			startAutoCycle(duration, duration, mAutoRecover);
		}
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
		updateIndicator();
	}

	private void pauseWhileTouched(MotionEvent ev) {
		if (!mCycling) {
			return;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mNext);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mAutoRecover) {
				mHandler.postDelayed(mNext, mDuration);
			} else {
				stopAutoCycle();
			}
		}
	}


	/** Without a fixed height the banner is half as high as it is wide. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mNext);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mCycling) {
			mHandler.removeCallbacks(mNext);
			mHandler.postDelayed(mNext, mDuration);
		}
	}

	private class SliderAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mSliders.get(position).getView();
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

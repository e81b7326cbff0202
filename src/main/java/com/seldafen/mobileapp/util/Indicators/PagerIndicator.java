package com.seldafen.mobileapp.util.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page of a slider, the current page's dot filled.
 */
public class PagerIndicator extends LinearLayout {

	public enum IndicatorVisibility {
		Visible, Invisible
	}

	private int mCount;
	private int mCurrent;

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		if (getBackground() == null) {
			// callers fade the background (getBackground().setAlpha), so there is always one
			setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
	}

	public void setIndicatorVisibility(IndicatorVisibility visibility) {
		setVisibility(visibility == IndicatorVisibility.Visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** Shows count dots, the dot of page current filled. */
	public void redraw(int count, int current) {
		if (count != mCount) {
			removeAllViews();
			int size = (int) (getResources().getDisplayMetrics().density * 7);
			for (int i = 0; i < count; i++) {
				View dot = new View(getContext());
				LayoutParams lp = new LayoutParams(size, size);
				lp.setMargins(size / 2, size / 2, size / 2, size / 2);
				addView(dot, lp);
			}
			mCount = count;
		}
		mCurrent = current;
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == mCurrent ? Color.WHITE : Color.parseColor("#88888888"));
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}

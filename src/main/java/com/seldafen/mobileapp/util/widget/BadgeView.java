/*
 * The constructor styles the view: a red GradientDrawable with 8 dp corners as background, white
 * centred text and 4 dp side padding. The one drawable is kept in a field so its colour can change
 * later.
 */
package com.seldafen.mobileapp.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small count or mark on a rounded coloured background, shown over a tab.
 */
public class BadgeView extends TextView {

	private final GradientDrawable mBackground = new GradientDrawable();

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mBackground.setCornerRadius(8 * density);
		mBackground.setColor(Color.RED);
		setBackgroundDrawable(mBackground);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
	}

	public void setBadgeBackgroundColor(int color) {
		// Recolours the kept drawable in place; invalidate redraws the view with it.
		mBackground.setColor(color);
		invalidate();
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}

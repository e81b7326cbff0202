package com.seldafen.mobileapp.util.textslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown: setTimes gives the days, hours, minutes and seconds left, run() shows them and
 * counts down one second a second until zero.
 */
public class TimeTextView extends TextView implements Runnable {

	/** "hh:mm:ss", the days counted in the hours */
	public static final int timeStyle1 = 1;
	/** "d天 hh:mm:ss" */
	public static final int timeStyle2 = 2;

	private long mDay, mHour, mMin, mSecond;
	private int mStyle;
	private boolean mRun;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** times: {days, hours, minutes, seconds} */
	public void setTimes(long[] times) {
		mDay = times[0];
		mHour = times[1];
		mMin = times[2];
		mSecond = times[3];
		show();
	}

	public void setTimeStyle(int style) {
		mStyle = style;
		show();
	}

	public boolean isRun() {
		return mRun;
	}

	@Override
	public void run() {
		if (mRun) {
			tick();
		}
		show();
		mRun = left() > 0;
		if (mRun) {
			postDelayed(this, 1000);
		}
	}

	private long left() {
		return ((mDay * 24 + mHour) * 60 + mMin) * 60 + mSecond;
	}

	private void tick() {
		long s = Math.max(0, left() - 1);
		mDay = s / 86400;
		mHour = s / 3600 % 24;
		mMin = s / 60 % 60;
		mSecond = s % 60;
	}

	private void show() {
		if (mStyle == timeStyle1) {
			setText(String.format("%02d:%02d:%02d", mDay * 24 + mHour, mMin, mSecond));
		} else if (mStyle == timeStyle2) {
			setText(String.format("%d天 %02d:%02d:%02d", mDay, mHour, mMin, mSecond));
		} else {
			setText(String.format("%d天%02d小时%02d分%02d秒", mDay, mHour, mMin, mSecond));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
		mRun = false;
	}
}

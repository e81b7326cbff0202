/*
 * Builds the pull-to-refresh header from an arrow image and one line of text, laid out at a fixed
 * content height of 60 dp. Its measured height is mVisibleHeight, so the header shows only as much
 * as has been pulled. PullToRefreshBase drives it by calling setVisibleHeight while the finger
 * moves, onPull to turn the arrow, and setState to pick the label.
 */
package com.seldafen.mobileapp.pullToRefreshList.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.ILoadingLayout;

/**
 * 下拉刷新的头部：箭头图标 + 提示文字，显示高度由拉动距离决定（0 为隐藏）
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout,
		com.seldafen.mobileapp.util.gridlist.ui.ILoadingLayout {

	private final ImageView mImage;
	private final TextView mText;
	private final int mContentSize;
	private int mVisibleHeight;
	private State mState = State.NONE;
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;

	public LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 60 dp in pixels; at density 3 this is 180, giving a 90 px square arrow and 30 px of
		// space before the text.
		mContentSize = (int) (60 * getResources().getDisplayMetrics().density);
		mImage = new ImageView(context);
		mImage.setImageResource(android.R.drawable.arrow_down_float);
		addView(mImage, new LayoutParams(mContentSize / 2, mContentSize / 2));
		mText = new TextView(context);
		mText.setPadding(mContentSize / 6, 0, 0, 0);
		addView(mText);
		mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		// Starts in the reset state with the pull label; mVisibleHeight is 0, so the header is
		// hidden until pulled.
		setState(State.RESET);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are measured at the full content height, but only the visible part is
		// reported, so the content is not squeezed as the header opens.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mContentSize, MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), mVisibleHeight);
	}

	/** 头部露出的高度 */
	public void setVisibleHeight(int height) {
		if (height != mVisibleHeight) {
			// A negative height is stored as 0, and a layout is requested only when the value
			// changes.
			mVisibleHeight = Math.max(0, height);
			requestLayout();
		}
	}

	public int getVisibleHeight() {
		return mVisibleHeight;
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// The arrow turns with the pull fraction: 0.5 gives 90 degrees, and 1 or more gives 180.
		mImage.setRotation(Math.min(1f, scaleOfLayout) * 180);
	}

	@Override
	public void setState(State state) {
		mState = state;
		// The arrow is hidden only in the no-more-data state.
		mImage.setVisibility(state == State.NO_MORE_DATA ? View.GONE : View.VISIBLE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mText.setText(mReleaseLabel);
			break;
		case REFRESHING:
		case LOADING:
			mText.setText(mRefreshingLabel);
			break;
		case NO_MORE_DATA:
			mText.setText(R.string.pull_to_refresh_no_more_data);
			break;
		default:
			// Any state without its own case resets the arrow's rotation and shows the pull label.
			mImage.setRotation(0);
			mText.setText(mPullLabel);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Reapplying the current state shows the new label at once if it is the one on screen.
		setState(mState);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		setState(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		setState(mState);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		mImage.setImageDrawable(imageDrawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mText.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// 只有一行文字：刷新时间不单独显示
	}
}

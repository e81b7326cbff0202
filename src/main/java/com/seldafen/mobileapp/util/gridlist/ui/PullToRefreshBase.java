/*
 * Wraps a scrollable view under a loading header and turns vertical drags at its ends into refresh
 * requests. Interception claims a drag only after the finger has moved past the touch slop and the
 * wrapped view reports that it is at the matching end. From then on, onTouchEvent tracks the pull
 * at half the finger's distance. Releasing a downward pull past the header's content size starts a
 * refresh, and a long enough upward pull asks for more data. The listener ends each request by
 * calling onPullDownRefreshComplete or onPullUpRefreshComplete, which reset the header and the
 * loading flag.
 */
package com.seldafen.mobileapp.util.gridlist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.seldafen.mobileapp.pullToRefreshList.internal.LoadingLayout;
import com.seldafen.mobileapp.util.gridlist.ui.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载：顶部下拉松开后 onPullDownToRefresh，底部上拉后 onPullUpToRefresh（还有数据时）
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout mHeaderLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	/**
	 * Cleared by the caller once everything is loaded, so later upward pulls ask for nothing.
	 */
	private boolean mHasMoreData = true;
	/**
	 * Set while a pull-up load runs, so repeated pulls do not call the listener again until
	 * onPullUpRefreshComplete.
	 */
	private boolean mPullUpLoading;
	private float mInitialY;
	/** 1 向下拉，-1 向上拉，0 未拖动 */
	private int mDrag;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		// A height of 0 with weight 1 gives the wrapped view all the space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		if (APIUtils.hasHoneycomb()) {
			mRefreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 已滚到底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public boolean isPullRefreshing() {
		return mHeaderLayout.getState() == State.REFRESHING;
	}

	public void onPullDownRefreshComplete() {
		mHeaderLayout.setState(State.RESET);
		mHeaderLayout.setVisibleHeight(0);
	}

	public void onPullUpRefreshComplete() {
		mPullUpLoading = false;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	/** delayMillis 毫秒后显示刷新头并开始下拉刷新 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// Runs on the view's thread after the delay; startRefreshing ignores the call if a refresh
		// is already showing.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	private void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		// Opens the header to its full content size and holds it there until
		// onPullDownRefreshComplete.
		mHeaderLayout.setState(State.REFRESHING);
		mHeaderLayout.setVisibleHeight(mHeaderLayout.getContentSize());
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		if (mHasMoreData && !mPullUpLoading && mRefreshListener != null) {
			mPullUpLoading = true;
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While a refresh is showing, every touch goes straight to the wrapped view.
		if (isPullRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mDrag = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			if (mDrag == 0 && dy > mTouchSlop && isReadyForPullDown()) {
				mDrag = 1;
				mHeaderLayout.setState(State.PULL_TO_REFRESH);
			} else if (mDrag == 0 && -dy > mTouchSlop && isReadyForPullUp()) {
				mDrag = -1;
			}
			// Once a drag is claimed, the start point moves here, so the pull is measured from
			// where it was taken over rather than from the first touch.
			if (mDrag != 0) {
				mInitialY = event.getY();
			}
			break;
		}
		return mDrag != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrag == 0) {
			return false;
		}
		int size = mHeaderLayout.getContentSize();
		// Half the finger's distance, signed so that movement in the drag's direction is positive.
		// For example, with a 120 px header, moving 250 px down gives 125, which reaches the size
		// and shows RELEASE_TO_REFRESH.
		int pulled = (int) ((event.getY() - mInitialY) / 2) * mDrag;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDrag > 0) {
				mHeaderLayout.setVisibleHeight(pulled);
				mHeaderLayout.onPull(pulled / (float) size);
				mHeaderLayout.setState(pulled >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel ends the pull in the same way as lifting the finger, so it can still start a
		// refresh.
		case MotionEvent.ACTION_CANCEL:
			if (mDrag > 0 && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else if (mDrag > 0) {
				onPullDownRefreshComplete();
			} else if (pulled >= size / 2) {
				startLoading();
			}
			// Reset so that the next gesture must be claimed again by onInterceptTouchEvent.
			mDrag = 0;
			break;
		}
		return true;
	}
}

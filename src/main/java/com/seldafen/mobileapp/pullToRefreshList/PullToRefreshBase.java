/*
 * Wraps a vertical view that a subclass creates and turns a downward drag from its top into a
 * refresh. onInterceptTouchEvent notes where a touch goes down and takes over the gesture once the
 * finger has moved down past the touch slop while isReadyForPull holds. onTouchEvent then sizes
 * the header to half the drag and switches it between pull and release states. On release, a
 * header pulled to full height starts setRefreshing, which notifies the listener; otherwise
 * onRefreshComplete hides it. The refreshing state lives in mHeaderLayout, and the owner must call
 * onRefreshComplete to end a refresh, since touches are ignored until then.
 */
package com.seldafen.mobileapp.pullToRefreshList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.seldafen.mobileapp.pullToRefreshList.internal.LoadingLayout;
import com.seldafen.mobileapp.util.gridlist.ui.ILoadingLayout.State;

/**
 * 下拉刷新：在可刷新视图顶部向下拉，松开时超过头部高度即刷新，onRefreshComplete() 结束刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	protected final LoadingLayout mHeaderLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private float mInitialY;
	private boolean mIsBeingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		// Called from this constructor, so a subclass's override runs before that subclass's own
		// fields are set; mHeaderLayout already exists, so the override can attach it.
		mRefreshableView = createRefreshableView(context, attrs);
		// The refreshable view is built from the same attrs, which may carry this layout's id;
		// clearing it keeps two views from sharing one id.
		mRefreshableView.setId(View.NO_ID);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 生成可刷新的视图，并把 mHeaderLayout 放在它的顶部 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已滚到顶部 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public void setLoadingDrawable(Drawable drawable) {
		mHeaderLayout.setLoadingDrawable(drawable);
	}

	public final boolean isRefreshing() {
		return mHeaderLayout.getState() == State.REFRESHING;
	}

	/** 显示刷新头并通知监听者刷新 */
	public final void setRefreshing(boolean doScroll) {
		// Returning early keeps a second call from notifying the listener twice for one refresh.
		if (isRefreshing()) {
			return;
		}
		if (doScroll) {
			scrollToTop();
		}
		mHeaderLayout.setState(State.REFRESHING);
		// Opens the header to its full content height for the whole refresh.
		mHeaderLayout.setVisibleHeight(mHeaderLayout.getContentSize());
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	protected abstract void scrollToTop();

	/**
	 * Resets the label and collapses the header to zero height; until this is called, isRefreshing
	 * stays true and drags are ignored.
	 */
	public final void onRefreshComplete() {
		mHeaderLayout.setState(State.RESET);
		mHeaderLayout.setVisibleHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled or refreshing, touches always pass through to the child view.
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			// Each new gesture starts undragged, so an earlier drag never carries over.
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward movement counts; with a slop of 16 px, a finger 20 px below its start
			// point begins a drag, but only if the list is at its top.
			if (!mIsBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
				mIsBeingDragged = true;
				// Moving the start point to here makes the header grow from zero instead of
				// jumping by the slop distance.
				mInitialY = event.getY();
				mHeaderLayout.setState(State.PULL_TO_REFRESH);
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsBeingDragged) {
			return false;
		}
		int size = mHeaderLayout.getContentSize();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The header follows half the finger's travel; with a content size of 120 px, a finger
			// 250 px down gives height 125, which is at least 120, so the state becomes
			// release-to-refresh.
			int height = (int) ((event.getY() - mInitialY) / 2);
			mHeaderLayout.setVisibleHeight(height);
			mHeaderLayout.onPull(height / (float) size);
			mHeaderLayout.setState(height >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// The last move decides: a header pulled to full size refreshes, anything less snaps
			// back. A cancel is handled the same way as a lift.
			if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
				setRefreshing(false);
			} else {
				onRefreshComplete();
			}
			return true;
		}
		// Other actions during a drag are consumed so the child view does not react to them.
		return true;
	}
}

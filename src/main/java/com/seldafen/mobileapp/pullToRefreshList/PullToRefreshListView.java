/*
 * Backs the pull-to-refresh with a ListView whose first header is the loading header. The list
 * counts as ready to pull when position 0 is showing and its top is not scrolled above the
 * padding. This class is the list's own scroll listener: it reports the last item coming into view
 * and passes every scroll event on to the listener given through setOnScrollListener.
 */
package com.seldafen.mobileapp.pullToRefreshList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldafen.mobileapp.pullToRefreshList.internal.EmptyViewMethodAccessor;

/**
 * 下拉刷新的 ListView。刷新头是 ListView 的第一个 header（position 0），滚到最后一项时通知 OnLastItemVisibleListener
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because this class takes the list's scroll listener slot, outside listeners go through
		// setOnScrollListener below, which stores them instead of replacing this one.
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// Added in the constructor, before any adapter is set, as the header is not selectable; it
		// occupies position 0, so positions given to item listeners count it.
		lv.addHeaderView(mHeaderLayout, null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		View first = lv.getChildAt(0);
		// An empty list has no child at index 0 and counts as ready, so it can still be pulled.
		return lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected void scrollToTop() {
		// Position 0 is the refresh header, so this shows the very top of the list.
		getRefreshableView().setSelection(0);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header; for example, first 8, visible 3 and total 11 give 11
		// >= 11, so the last item is visible.
		boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// Comparing with the previous state fires the listener once each time the end comes into
		// view, not on every scroll step while it stays visible.
		if (visible && !mLastItemVisible && mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
		mLastItemVisible = visible;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Lets outside code reach ListView's own setEmptyView through EmptyViewMethodAccessor.
	 */
	static class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}

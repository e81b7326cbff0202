/*
 * Wraps a StaggeredGridView in the pull-to-refresh base. It reports when the grid sits at its very
 * top or bottom, so the base starts a pull only there.
 */
package com.seldafen.mobileapp.util.gridlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的瀑布流
 */
public class PullToRefreshGridListView extends PullToRefreshBase<StaggeredGridView> {

	public PullToRefreshGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new StaggeredGridView(context, attrs);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	@Override
	protected boolean isReadyForPullDown() {
		StaggeredGridView grid = getRefreshableView();
		View first = grid.getChildAt(0);
		// An empty grid counts as ready. Otherwise the first child's top must not sit above the
		// top padding.
		return grid.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= grid.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		StaggeredGridView grid = getRefreshableView();
		int count = grid.getChildCount();
		View last = grid.getChildAt(count - 1);
		// With 20 items, position 19 must be visible and its bottom must be inside the bottom
		// padding.
		return grid.getLastVisiblePosition() == grid.getCount() - 1
				&& (last == null || last.getBottom() <= grid.getHeight() - grid.getPaddingBottom());
	}
}

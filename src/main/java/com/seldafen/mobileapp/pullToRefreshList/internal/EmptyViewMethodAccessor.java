package com.seldafen.mobileapp.pullToRefreshList.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	/**
	 * Calls PullToRefreshBase's setEmptyView() method
	 * 
	 * @param emptyView - Empty View to be used
	 */
	public void setEmptyView(View emptyView);
	
	/**
	 * This is a hook for the the PullToRefreshBase. This allows us to make sure
	 * that the Empty View is in fact a child View of the AdapterView.
	 * 
	 * @param emptyView - Empty View to be used.
	 */
	public void setEmptyViewInternal(View emptyView);
	
}

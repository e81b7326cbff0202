/*
 * Adds per-position header views and header ids to a ListAdapter, from which
 * StickyListHeadersListView draws group headers and its pinned header.
 */
package com.seldafen.mobileapp.util.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：相邻且 getHeaderId 相同的项共用一个头
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}

/*
 * Wraps a plain ListView in a FrameLayout and lays a separate pinned header view over it. Each
 * list row comes from WrapperAdapter, which stacks the delegate's header above an item in a
 * vertical Row when that item starts a group. On every scroll callback, and when a sticky setting
 * changes, updateHeader picks the header for the first visible position, reuses or replaces the
 * overlaid view, and shifts it up as the next group's first row climbs under it. mHeaderId caches
 * the group shown, so the pinned header is rebuilt only on a group change or after a data change.
 */
package com.seldafen.mobileapp.util.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 分组头列表：每组第一项上方显示组头，列表顶部固定显示当前组的组头，下一组的组头到来时把它推上去。
 * 列表的 position 与适配器一致。
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {

	public interface OnStickyHeaderOffsetChangedListener {
		/** offset：固定组头被下一组推上去的距离 */
		void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
	}

	private final ListView mList;
	private StickyListHeadersAdapter mAdapter;
	private View mHeader;
	/**
	 * Long.MIN_VALUE marks that no header has been built for the current data; setAdapter and data
	 * changes reset it to force a rebuild.
	 */
	private long mHeaderId = Long.MIN_VALUE;
	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;
	private OnStickyHeaderOffsetChangedListener mOffsetListener;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inner ListView takes the same XML attributes, so list styling set on this view
		// applies to it, and NO_ID stops it sharing this view's id.
		mList = new ListView(context, attrs);
		mList.setId(View.NO_ID);
		mList.setOnScrollListener(this);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getWrappedList() {
		return mList;
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		mHeaderId = Long.MIN_VALUE;
		mList.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setEmptyView(View emptyView) {
		mList.setEmptyView(emptyView);
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		mList.setOnTouchListener(listener);
	}

	public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
		mOffsetListener = listener;
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		updateHeader();
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		updateHeader();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHeader();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void updateHeader() {
		int first = mList.getFirstVisiblePosition();
		// No pinned header when stickiness is off, there is no adapter, the list has no rows yet
		// or the first visible position lies past the data; the padding is reset so rows are not
		// pushed down by a hidden header.
		if (!mAreHeadersSticky || mAdapter == null || first >= mAdapter.getCount() || mList.getChildCount() == 0) {
			if (mHeader != null) {
				mHeader.setVisibility(View.GONE);
			}
			mList.setPadding(0, 0, 0, 0);
			return;
		}
		long id = mAdapter.getHeaderId(first);
		// getHeaderView runs only on a group change or when no header exists, and gets the current
		// view back for reuse; if the adapter returns a different view, that view replaces the
		// overlaid one.
		if (mHeader == null || id != mHeaderId) {
			View header = mAdapter.getHeaderView(first, mHeader, this);
			if (header != mHeader) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				mHeader = header;
				addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			mHeaderId = id;
			// Measured here at the full width with unconstrained height, because its measured
			// height is used just below, before any layout pass has run.
			mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		mHeader.setVisibility(View.VISIBLE);
		int height = mHeader.getMeasuredHeight();
		int offset = 0;
		View next = mList.getChildAt(1);
		// The header is pushed only when the second visible row starts a new group and its top is
		// above the header's bottom. Example: height 60 and a next row top of 20 give offset 40,
		// so only the bottom 20 px show; a negative top is clamped to 0, so the offset never
		// exceeds the height.
		if (next != null && first + 1 < mAdapter.getCount() && mAdapter.getHeaderId(first + 1) != id
				&& next.getTop() < height) {
			offset = height - Math.max(0, next.getTop());
		}
		mHeader.setTranslationY(-offset);
		if (mOffsetListener != null) {
			mOffsetListener.onStickyHeaderOffsetChanged(this, mHeader, offset);
		}
		// When the list is not drawn under the header, the top padding equals the header height so
		// the first row starts below it; setPadding is skipped when the value is already right.
		int top = mDrawingListUnderStickyHeader ? 0 : height;
		if (mList.getPaddingTop() != top) {
			mList.setPadding(0, top, 0, 0);
		}
	}

	/** 每项外包一层：组的第一项带上组头 */
	private class WrapperAdapter extends BaseAdapter implements SectionIndexer {
		private final StickyListHeadersAdapter mDelegate;

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Clearing the cached id makes the next updateHeader rebuild the pinned header
					// even if the first group's id is unchanged.
					mHeaderId = Long.MIN_VALUE;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The delegate gets the row's previous item and header views as convertView, so its
			// own view recycling still works inside the wrapper.
			Row row = convertView == null ? new Row(parent.getContext()) : (Row) convertView;
			View item = mDelegate.getView(position, row.item, row);
			View header = null;
			// An item gets a header when it is first or its id differs from the one before: ids A,
			// A, B give headers at positions 0 and 2.
			if (position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1)) {
				header = mDelegate.getHeaderView(position, row.header, row);
			}
			row.update(item, header);
			return row;
		}

		/**
		 * Section calls pass through when the delegate is a SectionIndexer, so fast-scroll
		 * sections keep working; otherwise the results are null, -1 or 0.
		 */
		@Override
		public Object[] getSections() {
			return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getSections() : null;
		}

		@Override
		public int getPositionForSection(int section) {
			return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getPositionForSection(section) : -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getSectionForPosition(position) : 0;
		}
	}

	private static class Row extends LinearLayout {
		View item;
		View header;

		Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		/**
		 * Rebuilds the children on every bind, header first when the item starts a group, then the
		 * item. With no header the old header stays in the field, so it is still offered as
		 * convertView next time.
		 */
		void update(View item, View header) {
			removeAllViews();
			if (header != null) {
				this.header = header;
				addView(header);
			}
			this.item = item;
			addView(item);
		}
	}
}

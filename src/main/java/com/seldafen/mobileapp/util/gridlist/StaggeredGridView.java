/*
 * Lays out a staggered grid inside a ListView. The ListView itself only holds BodyAdapter, which
 * has at most one row: the Columns group that holds every item of the caller's adapter. Changes in
 * the caller's adapter reach Columns through mObserver, which refreshes BodyAdapter so that its
 * getView runs Columns.fill again. Columns measures each item at column width and places it under
 * the current shortest column. onLayout then uses the positions worked out in onMeasure, so it
 * relies on onMeasure having run for the same children. Taps are hit-tested by Columns itself,
 * because the body row is disabled as a list item.
 */
package com.seldafen.mobileapp.util.gridlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldafen.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流：header/footer 整行显示，其间的数据项按顺序放进当前最短的一列。
 * 点击数据项时 OnItemClickListener 收到的 position 含 header 数。
 */
public class StaggeredGridView extends ListView {

	private final Columns mColumns;
	private final BodyAdapter mBodyAdapter = new BodyAdapter();
	/**
	 * The caller's adapter; the ListView never holds it directly, only mBodyAdapter.
	 */
	private ListAdapter mAdapter;

	/**
	 * Both notifications just rebuild the single body row, and fill then compares the adapter's
	 * new contents with the present children.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mBodyAdapter.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			mBodyAdapter.notifyDataSetChanged();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		int count = a.getInt(R.styleable.StaggeredGridView_column_count, 2);
		int margin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0);
		a.recycle();
		// A column count below 1 from the layout attributes is raised to 1, which keeps the width
		// division in onMeasure away from zero.
		mColumns = new Columns(context, Math.max(1, count), margin);
		setDivider(null);
		setDividerHeight(0);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter first stops its later changes from refilling the grid that
		// now shows the new one.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(mBodyAdapter);
	}

	/** 回到顶部 */
	public void resetToTop() {
		setSelection(0);
	}

	/** 整个数据区是 ListView 里的一行 */
	private class BodyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows when there is no adapter or it is empty, so fill never runs against a null
			// mAdapter; headers and footers still show.
			return mAdapter == null || mAdapter.isEmpty() ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Disabled so the ListView does not treat the whole grid as one clickable item; clicks
			// come from Columns.onTouchEvent instead.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			mColumns.fill();
			return mColumns;
		}
	}

	private class Columns extends ViewGroup {
		private final int mCount;
		private final int mMargin;
		private final List<Integer> mTypes = new ArrayList<Integer>();
		private int[] mLefts = new int[0];
		private int[] mTops = new int[0];

		Columns(Context context, int count, int margin) {
			super(context);
			mCount = count;
			mMargin = margin;
			setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		/** 按适配器重建各项，同类型的旧视图交给 getView 复用 */
		void fill() {
			int n = mAdapter.getCount();
			for (int i = 0; i < n; i++) {
				int type = mAdapter.getItemViewType(i);
				// An old child is offered back for reuse only at the same index and with the same
				// view type; mTypes runs parallel to the children and is kept in step on every add
				// and remove.
				View old = i < getChildCount() && mTypes.get(i) == type ? getChildAt(i) : null;
				View v = mAdapter.getView(i, old, this);
				if (v != old) {
					if (i < getChildCount()) {
						removeViewAt(i);
						mTypes.remove(i);
					}
					addView(v, i);
					mTypes.add(i, type);
				}
			}
			// Drops children past the new count; for example, 10 items shrinking to 7 removes
			// indices 7 to 9.
			while (getChildCount() > n) {
				removeViewAt(n);
				mTypes.remove(n);
			}
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, width 720, margin 10 and two columns give (720 - 30) / 2 = 345 per
			// column, with lefts of 10 and 365.
			int colWidth = (width - mMargin * (mCount + 1)) / mCount;
			int[] heights = new int[mCount];
			int n = getChildCount();
			mLefts = new int[n];
			mTops = new int[n];
			for (int i = 0; i < n; i++) {
				View child = getChildAt(i);
				// Ties go to the lowest column index, so the first items fill the columns from
				// left to right.
				int shortest = 0;
				for (int c = 1; c < mCount; c++) {
					if (heights[c] < heights[shortest]) {
						shortest = c;
					}
				}
				LayoutParams lp = child.getLayoutParams();
				// A fixed layout height is kept exactly; otherwise the child picks its own height.
				int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY), hSpec);
				mLefts[i] = mMargin + shortest * (colWidth + mMargin);
				mTops[i] = heights[shortest] + mMargin;
				heights[shortest] = mTops[i] + child.getMeasuredHeight();
			}
			int height = 0;
			for (int h : heights) {
				height = Math.max(height, h);
			}
			// The tallest column plus a bottom margin, and no height at all when there are no
			// items.
			setMeasuredDimension(width, n == 0 ? 0 : height + mMargin);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(), mTops[i] + child.getMeasuredHeight());
			}
		}

		/** 轻点某一项即 performItemClick；拖动时 ListView 接管触摸，这里只收到 CANCEL */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only ACTION_UP is hit-tested; returning true below keeps this group receiving the
			// rest of the gesture after its DOWN.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getX() >= child.getLeft() && event.getX() < child.getRight()
							&& event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
						playSoundEffect(SoundEffectConstants.CLICK);
						// The position passed on includes the header rows above the grid, so a
						// listener subtracts getHeaderViewsCount to index the adapter.
						performItemClick(child, getHeaderViewsCount() + i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		}
	}
}

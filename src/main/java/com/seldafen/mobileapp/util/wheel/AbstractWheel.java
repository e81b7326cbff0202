/*
 * Keeps the wheel's place in two numbers, mCurrentItem and mScrollOffset. It draws the rows around
 * the current item from an unattached LinearLayout, which buildItems refills from the adapter
 * whenever the current item or the adapter changes. Touches go through a GestureDetector: a drag
 * feeds its distance to scrollRows, and a fling starts a Scroller that the mFlingStep runnable
 * polls every FLING_FRAME ms and feeds to scrollRows in the same way. Releasing without a fling,
 * or a fling coming to rest, calls justify, which rounds to the nearest row and ends the scroll.
 */
package com.seldafen.mobileapp.util.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.seldafen.mobileapp.util.datawidget.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: a column of adapter rows with the current item in the middle. Dragging moves the
 * rows and changes the current item row by row, a fling keeps them moving, and on release the
 * wheel settles on the row nearest to the middle.
 */
public abstract class AbstractWheel extends View {

	/**
	 * Delay in ms between fling steps, giving about 60 steps a second.
	 */
	private static final int FLING_FRAME = 16;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	/**
	 * Rows shown at once; with 5, half is 2, so buildItems builds current-3 through current+3.
	 */
	private int mVisibleItems = 5;
	/** How far (px) the rows are moved up from the current item's rest place. */
	private int mScrollOffset;
	private int mItemHeight;
	/**
	 * Set by changeCurrent and invalidateItems, cleared only by buildItems once the rows are
	 * rebuilt for the current item.
	 */
	private boolean mItemsDirty = true;
	/**
	 * True from the first scroll or fling until justify, so onScrollingStarted and
	 * onScrollingFinished each fire once per gesture.
	 */
	private boolean mScrolling;
	/**
	 * The Scroller's y at the last fling step; each step scrolls by the difference from it.
	 */
	private int mLastFlingY;
	/** Holds the rows of the visible items (plus one above and below); drawn, never attached. */
	private final LinearLayout mItems;
	private final GestureDetector mGesture;
	private final Scroller mScroller;
	private final Paint mDividerPaint = new Paint();
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		mDividerPaint.setColor(Color.parseColor("#cccccc"));
		mDividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling at once, and no further fling step is posted.
				mScroller.forceFinished(true);
				removeCallbacks(mFlingStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the current y, so it is positive when the
				// finger moves up, which moves the rows up and brings later items to the middle.
				scrollRows((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mLastFlingY = 0;
				// Starts at 0 with the velocity negated so a finger moving up gives a growing y,
				// the same sign scrollRows expects; the bounds are so wide that only scrollRows,
				// at the wheel's ends, stops the fling early.
				mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				postDelayed(mFlingStep, FLING_FRAME);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int h = getItemHeight();
				// top is the current row's top edge on screen; with height 250, row height 50 and
				// offset 0 it is 100, so a tap at y 180 gives floor(80 / 50) = 1, the item after
				// the current one, and a tap above gives a negative step.
				int top = (getHeight() - h) / 2 - mScrollOffset;
				int index = mCurrentItem + (int) Math.floor((e.getY() - top) / h);
				if (index >= 0 && index < getItemsCount()) {
					onItemClicked(index);
				}
				return true;
			}
		});
	}

	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			// Advances the Scroller to the present time; only the movement since the last step is
			// passed on.
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				scrollRows(y - mLastFlingY);
				mLastFlingY = y;
			}
			// Also true after scrollRows stopped the Scroller at an end, so the wheel settles
			// there.
			if (mScroller.isFinished()) {
				justify();
			} else {
				postDelayed(this, FLING_FRAME);
			}
		}
	};

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// Set directly rather than through changeCurrent, so no listener hears of the reset to
		// item 0.
		mCurrentItem = 0;
		mScrollOffset = 0;
		invalidateItems();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidateItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items there is nothing to select, and the call is ignored.
		if (count == 0) {
			return;
		}
		mScroller.forceFinished(true);
		mScrollOffset = 0;
		// Out-of-range indexes are clamped: with 10 items, 15 becomes 9 and -2 becomes 0;
		// listeners hear only of a real change.
		changeCurrent(Math.max(0, Math.min(count - 1, index)));
		invalidateItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** Tells the changing listeners; subclasses with listeners of their own add to it. */
	protected void onItemChanged(int oldValue, int newValue) {
		// Listeners run in the order they were added; one added twice is called twice.
		for (OnWheelChangedListener l : mChangingListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	protected void onScrollingStarted() {
	}

	protected void onScrollingFinished() {
	}

	protected void onItemClicked(int index) {
	}

	protected int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			// The window of built rows is centred on the current item, so it must be rebuilt.
			mItemsDirty = true;
			onItemChanged(old, index);
		}
	}

	private void invalidateItems() {
		mItemsDirty = true;
		// A new adapter or row count can change the measured height, hence a layout pass as well
		// as a redraw.
		requestLayout();
		invalidate();
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			onScrollingStarted();
		}
	}

	/** Moves the rows up by dy px (down when negative), passing the current item on row by row. */
	private void scrollRows(int dy) {
		int count = getItemsCount();
		int h = getItemHeight();
		if (count == 0 || h == 0) {
			return;
		}
		mScrollOffset += dy;
		// Integer division truncates toward zero: with row height 50, current item 3 and dy 120,
		// the offset 120 gives target 5 and leaves 20; with dy -70 it gives target 2 and leaves
		// -20, so the offset stays within one row.
		int target = mCurrentItem + mScrollOffset / h;
		if (target < 0 || target >= count) {
			// the wheel ends at its first and last items
			target = Math.max(0, Math.min(count - 1, target));
			mScrollOffset = 0;
			// Stops a fling that runs past an end; the next fling step then sees the Scroller
			// finished and calls justify.
			mScroller.forceFinished(true);
		} else {
			mScrollOffset -= (target - mCurrentItem) * h;
		}
		// At the first item the rows cannot be pulled down past it, and at the last they cannot be
		// pushed up past it.
		if ((target == 0 && mScrollOffset < 0) || (target == count - 1 && mScrollOffset > 0)) {
			mScrollOffset = 0;
		}
		changeCurrent(target);
		invalidate();
	}

	/** Settles on the row nearest to the middle and ends the scrolling. */
	private void justify() {
		int h = getItemHeight();
		// More than half a row off centre moves one row on: with row height 50, an offset of 30
		// selects the next item and -30 the previous one; since scrollRows keeps the offset under
		// a row, one step is enough.
		if (h > 0 && Math.abs(mScrollOffset) > h / 2) {
			int target = mCurrentItem + (mScrollOffset > 0 ? 1 : -1);
			if (target >= 0 && target < getItemsCount()) {
				changeCurrent(target);
			}
		}
		mScrollOffset = 0;
		invalidate();
		if (mScrolling) {
			mScrolling = false;
			onScrollingFinished();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed, so a disabled or empty wheel does not pass them to views
		// behind it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGesture.onTouchEvent(event);
		// A release that started a fling leaves the Scroller running, so settling then waits for
		// mFlingStep.
		if ((event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** Fills mItems with the rows from (current - visible / 2 - 1) to (current + visible / 2 + 1). */
	private void buildItems(int width, boolean exactWidth) {
		if (mItemsDirty) {
			// The old rows are handed back to the adapter in order as views to reuse.
			List<View> old = new ArrayList<View>();
			for (int i = 0; i < mItems.getChildCount(); i++) {
				old.add(mItems.getChildAt(i));
			}
			mItems.removeAllViews();
			int half = mVisibleItems / 2;
			// Places before the first item or after the last get empty rows, so the first child
			// always stands for current - half - 1, which onDraw's offset relies on.
			for (int i = mCurrentItem - half - 1; i <= mCurrentItem + half + 1; i++) {
				View cached = old.isEmpty() ? null : old.remove(0);
				View row = null;
				if (mAdapter != null) {
					row = i >= 0 && i < getItemsCount() ? mAdapter.getItem(i, cached, mItems)
							: mAdapter.getEmptyItem(cached, mItems);
				}
				if (row != null) {
					mItems.addView(row);
				}
			}
			mItemsDirty = false;
		}
		// Measured with unlimited height and laid out at the origin so it can be drawn without
		// being attached to a window.
		mItems.measure(MeasureSpec.makeMeasureSpec(width, exactWidth ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItems.layout(0, 0, mItems.getMeasuredWidth(), mItems.getMeasuredHeight());
		// The first row's height is taken as every row's height; without rows it is 0, and
		// scrolling and taps then do nothing.
		mItemHeight = mItems.getChildCount() > 0 ? mItems.getChildAt(0).getMeasuredHeight() : 0;
	}

	private int getItemHeight() {
		if (mItemHeight == 0 || mItemsDirty) {
			// Before the view has a width, the rows are measured at most 1 px wide, only to learn
			// a height.
			buildItems(Math.max(getWidth(), 1), getWidth() > 0);
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// An unspecified width becomes an AT_MOST bound of 0x3FFFFFFF, the largest size a
		// MeasureSpec can hold.
		buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0x3FFFFFFF : widthSize, widthMode == MeasureSpec.EXACTLY);
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: mItems.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		// For example, 5 rows of 50 px with no padding ask for 250 px.
		int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		buildItems(width, true);
		int h = mItemHeight;
		int half = mVisibleItems / 2;
		canvas.save();
		canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
		// Moves the current row's top to (height - row height) / 2: with height 250, row height 50
		// and half 2, the first row (current-3) starts at 100 - 150 = -50 and the current row at
		// 100, or at 80 when scrolled 20 px up.
		canvas.translate(getPaddingLeft(), (getHeight() - h) / 2 - mScrollOffset - (half + 1) * h);
		mItems.draw(canvas);
		canvas.restore();
		// the lines above and below the current item
		int top = (getHeight() - h) / 2;
		canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, mDividerPaint);
	}
}

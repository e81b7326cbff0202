/*
 * The list registers itself as its own scroll listener. onScroll lets the position listener fill
 * the panel, then measures it and works out its top, and dispatchDraw paints it over the rows at
 * the right edge while a scroll is under way. The panel is never attached as a child, only drawn
 * by hand; bottom detection works the same way with or without a panel listener.
 */
package com.seldafen.mobileapp.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.seldafen.mobileapp.R;

/**
 * 滚动时在滚动条旁显示一个面板（scrollBarPanel，默认 layout/scrollbarpanel），
 * 由 OnPositionChangedListener 按第一个可见位置填写；滚到底时通知 OnBottomChangedListener
 */
public class ExtendedListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnPositionChangedListener {
		void onPositionChanged(ExtendedListView listView, int firstVisiblePosition, View scrollBarPanel);
	}

	public interface OnBottomChangedListener {
		void onBottomChanged();
	}

	private final View mScrollBarPanel;
	private OnPositionChangedListener mPositionChangedListener;
	private OnBottomChangedListener mBottomChangedListener;
	private boolean mScrolling;
	private boolean mAtBottom;
	private int mPanelTop;

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtendedListView);
		int panel = a.getResourceId(R.styleable.ExtendedListView_scrollBarPanel, R.layout.scrollbarpanel);
		a.recycle();
		// Given this as parent only for its layout params; it is not added as a child.
		mScrollBarPanel = LayoutInflater.from(context).inflate(panel, this, false);
		// A later setOnScrollListener from outside would replace this one, and both the panel and
		// the bottom callback would stop.
		setOnScrollListener(this);
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		mPositionChangedListener = listener;
	}

	public void setOnBottomChangedListener(OnBottomChangedListener listener) {
		mBottomChangedListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrolling = scrollState != SCROLL_STATE_IDLE;
		invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mPositionChangedListener != null) {
			mPositionChangedListener.onPositionChanged(this, firstVisibleItem, mScrollBarPanel);
			mScrollBarPanel.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
			int space = getHeight() - mScrollBarPanel.getMeasuredHeight();
			// The panel moves in step with the scroll: with height 800 and panel 60 the space is
			// 740, so a range of 2000 at offset 1000 gives a top of 370; the long keeps space
			// times offset from overflowing.
			mPanelTop = range <= 0 ? 0 : (int) ((long) space * computeVerticalScrollOffset() / range);
			mScrollBarPanel.layout(0, 0, mScrollBarPanel.getMeasuredWidth(), mScrollBarPanel.getMeasuredHeight());
		}
		// An empty list is never at the bottom; the listener runs only when the bottom is first
		// reached, again only after scrolling away.
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atBottom && !mAtBottom && mBottomChangedListener != null) {
			mBottomChangedListener.onBottomChanged();
		}
		mAtBottom = atBottom;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Shown only while the scroll state is not idle; onScrollStateChanged redraws when the
		// scroll stops, hiding it.
		if (mScrolling && mPositionChangedListener != null) {
			canvas.save();
			canvas.translate(getWidth() - mScrollBarPanel.getMeasuredWidth(), Math.max(0, mPanelTop));
			mScrollBarPanel.draw(canvas);
			canvas.restore();
		}
	}
}

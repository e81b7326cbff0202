/*
 * Draws the letters A to Z evenly down its height. A touch maps to a letter, which is shown in a
 * bound TextView and used to scroll a bound ListView to that section. Both bindings are optional,
 * and each is skipped while null.
 */
package com.seldafen.mobileapp.util.gridlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seldafen.mobileapp.R;

/**
 * A-Z 索引条：按住某个字母时在提示框里显示它，并把列表滚到该字母的第一项（适配器须实现 SectionIndexer）
 */
public class SideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mListView;
	private TextView mDialogText;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
		mPaint.setTextSize(a.getDimension(R.styleable.SideBar_textSize, 12 * getResources().getDisplayMetrics().scaledDensity));
		a.recycle();
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setTextView(TextView dialogText) {
		mDialogText = dialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch height to a letter. With a height of 520 and y at 130, 130 × 26 / 520 =
		// 6.5, which truncates to 6, or "G". Math.max keeps the divisor at least 1 before layout.
		int index = (int) (event.getY() * LETTERS.length / Math.max(1, getHeight()));
		// Clamps drags above or below the bar to "A" or "Z".
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		int action = event.getAction();
		// Lifting or cancelling the touch hides the popup and does not scroll.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(String.valueOf(LETTERS[index]));
		}
		if (mListView != null) {
			ListAdapter adapter = mListView.getAdapter();
			// Unwraps the adapter ListView adds for headers so the SectionIndexer check sees the
			// real adapter.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				// The char widens to its int code, so "A" arrives as 65. The adapter must read
				// sections that way.
				int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS[index]);
				// -1 means no item for that letter, so the list stays where it is.
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Centres each letter in its slot. The extra third of the text size moves the baseline
			// down so the glyph sits about mid-slot.
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, step * i + step / 2 + mPaint.getTextSize() / 3, mPaint);
		}
	}
}

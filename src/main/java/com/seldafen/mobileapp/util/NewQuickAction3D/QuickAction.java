package com.seldafen.mobileapp.util.NewQuickAction3D;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of ActionItems shown below the view it belongs to. A tap on an item closes the
 * menu and tells the listener the item's position and action id.
 */
public class QuickAction extends PopupWindow {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private LinearLayout mTrack;
	private final List<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;

	/** @param orientation HORIZONTAL or VERTICAL: how the items are lined up */
	public QuickAction(Context context, int orientation) {
		super(context);
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addActionItem(final ActionItem item) {
		final int pos = mItems.size();
		mItems.add(item);
		TextView view = new TextView(mContext);
		int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad / 2, pad, pad / 2);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextColor(Color.WHITE);
		view.setText(item.getTitle());
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		view.setCompoundDrawablePadding(pad / 2);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, item.getActionId());
				}
			}
		});
		mTrack.addView(view);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/** Every style opens the menu with the platform's dialog animation. */
	public void setAnimStyle(int animStyle) {
		setAnimationStyle(android.R.style.Animation_Dialog);
	}

	/** The menu's own background, shown at once even while the menu is open. */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (mTrack == null) {
			// PopupWindow's constructor sets the theme's background
			super.setBackgroundDrawable(background);
			return;
		}
		mTrack.setBackgroundDrawable(background);
	}

	/** Opens the menu below anchor. */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}

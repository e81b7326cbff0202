package com.seldafen.mobileapp.util.textslider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A ribbon across a corner of another view. The target is wrapped in a FrameLayout (once) and the
 * label laid over it; a label with the same id already there (a recycled list row) is replaced.
 */
public class LabelView extends TextView {

	public enum Gravity {
		LEFT_TOP
	}

	private static final int HEIGHT_DP = 20;

	public LabelView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setSingleLine(true);
	}

	/**
	 * @param target the view to label
	 * @param targetWidth the target's width in dp, the longest the ribbon may be
	 * @param distance the ribbon's distance from the corner in dp
	 */
	public void setTargetViewInBaseAdapter(View target, int targetWidth, int distance, Gravity gravity) {
		FrameLayout frame = wrap(target);
		if (getId() != View.NO_ID) {
			View old = frame.findViewById(getId());
			if (old != null && old != target) {
				frame.removeView(old);
			}
		}
		float density = getResources().getDisplayMetrics().density;
		int h = (int) (HEIGHT_DP * density);
		// the ribbon runs along x + y = s, at (distance + h / 2) from the corner
		float s = (float) ((distance * density + h / 2f) * Math.sqrt(2));
		int length = (int) Math.min(s * Math.sqrt(2), targetWidth * density);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(length, h,
				android.view.Gravity.LEFT | android.view.Gravity.TOP);
		frame.addView(this, lp);
		setTranslationX(s / 2 - length / 2f);
		setTranslationY(s / 2 - h / 2f);
		setRotation(-45);
	}

	private FrameLayout wrap(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof LabelFrame) {
			return (FrameLayout) parent;
		}
		FrameLayout frame = new LabelFrame(getContext());
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(frame, index, lp);
		return frame;
	}

	/** The frame put round a labelled view. */
	private static class LabelFrame extends FrameLayout {
		LabelFrame(Context context) {
			super(context);
		}
	}
}

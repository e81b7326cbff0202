package com.seldafen.mobileapp.animaion;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Brings a screen in piece by piece: every leaf view of the tree under root runs the chosen
 * animation, each one a little after the one before.
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		SCALE
	}

	private static final long DURATION = 300;
	private static final long STEP = 30;
	private static final long MAX_DELAY = 600;

	private long mDelay;

	public void startAnimation(View root, AnimationType type) {
		mDelay = 0;
		animateTree(root, type);
	}

	private void animateTree(View view, AnimationType type) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				animateTree(group.getChildAt(i), type);
			}
			return;
		}
		Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		animation.setStartOffset(mDelay);
		view.startAnimation(animation);
		mDelay = Math.min(mDelay + STEP, MAX_DELAY);
	}
}

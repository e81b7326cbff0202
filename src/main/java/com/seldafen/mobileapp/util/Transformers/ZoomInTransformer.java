/*
 * Scales a view about its centre by 1 − |position| inside [-1, 1] and sets its alpha to 2 minus
 * that scale there, or to 0 outside that range.
 */
package com.seldafen.mobileapp.util.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ZoomInTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// E.g. -0.5 and 0.5 both give 0.5, and 0 gives 1.
		final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		ViewHelper.setScaleX(view, scale);
		ViewHelper.setScaleY(view, scale);
		ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
		ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
		ViewHelper.setAlpha(view, position < -1f || position > 1f ? 0f : 1f - (scale - 1f));

	}

}

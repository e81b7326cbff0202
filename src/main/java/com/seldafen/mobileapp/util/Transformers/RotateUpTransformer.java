/*
 * Tilts the view around the middle of its top edge by -15° per unit of position, and resets any
 * horizontal translation on each call.
 */
package com.seldafen.mobileapp.util.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateUpTransformer extends BaseTransformer {
	private static final float ROT_MOD = -15f;
	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected void onTransform(final View view, final float position) {
		final float width = view.getWidth();
		// E.g. position 1 gives -15°, and position -0.5 gives 7.5°.
		final float rotation =ROT_MOD * position;
	    ViewHelper.setPivotX(view, 0.5f * width);
	    ViewHelper.setPivotY(view, 0.0f);
	    ViewHelper.setTranslationX(view, 0.0f);
	    ViewHelper.setRotation(view, rotation);
		
	}

}

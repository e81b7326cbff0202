/*
 * Turns the view about its vertical centre line by 180° per unit of position, and hides it once it
 * has turned past 90°, that is when |position| > 0.5.
 */
package com.seldafen.mobileapp.util.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FlipHorizontalTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
	   final float rotation =180f * position;
	   // E.g. position 0.6 gives 108°, so alpha 0.
	   ViewHelper.setAlpha(view, rotation > 90f || rotation < -90f ? 0 : 1);
	   ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
	   ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
	   ViewHelper.setRotationY(view, rotation);
		
	}


}

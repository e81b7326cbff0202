/*
 * Leaves views at negative positions in place and shifts the others left by position times their
 * width, e.g. 0.5 of 400 px gives -200.
 */
package com.seldafen.mobileapp.util.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class StackTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		 ViewHelper.setTranslationX(view, position < 0 ? 0f : -view.getWidth() * position);
	}

}

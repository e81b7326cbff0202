/*
 * Sets a view's alpha from its position: 1 − |position| inside [-1, 1], so 0 is fully opaque, and
 * a fixed 0.6 outside that range.
 */
package com.seldafen.mobileapp.util.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FadeTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		if(position < -1 || position > 1){
			ViewHelper.setAlpha(view, 0.6f);
		} else if(position <= 0 || position <= 1){
			// E.g. -0.25 gives 0.75.
			ViewHelper.setAlpha(view, position <= 0 ? position + 1 : 1 - position);
		} else if(position == 0){
			ViewHelper.setAlpha(view, 1);
		}
		
	}

}

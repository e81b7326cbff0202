package com.seldafen.mobileapp.util.Transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Base of the page transformers: each page is first put back to its plain state, then onTransform
 * animates it. Unless isPagingEnabled(), the pager's own sliding is cancelled (the pages lie on top
 * of each other) and the transformer alone moves them.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

	/** position: the page's offset from the centre in pages (0 shown, -1 one page left, 1 one page right). */
	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View view, float position) {
		onPreTransform(view, position);
		onTransform(view, position);
	}

	/** Whether the pages keep sliding with the pager. */
	protected boolean isPagingEnabled() {
		return false;
	}

	protected void onPreTransform(View view, float position) {
		ViewHelper.setRotation(view, 0);
		ViewHelper.setRotationX(view, 0);
		ViewHelper.setRotationY(view, 0);
		ViewHelper.setScaleX(view, 1);
		ViewHelper.setScaleY(view, 1);
		ViewHelper.setPivotX(view, 0);
		ViewHelper.setPivotY(view, 0);
		ViewHelper.setTranslationY(view, 0);
		ViewHelper.setTranslationX(view, isPagingEnabled() ? 0f : -view.getWidth() * position);
		ViewHelper.setAlpha(view, 1);
	}
}

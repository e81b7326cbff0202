package com.seldafen.mobileapp.util.textslider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of a SliderLayout: an image loaded from a URL, a bundle for the caller's own values,
 * and a click listener.
 */
public abstract class BaseSliderView {

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected Context mContext;
	private String mUrl;
	private OnSliderClickListener mOnSliderClickListener;
	private final Bundle mBundle = new Bundle();

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	/** The view the slider shows for this slide. */
	public abstract View getView();

	/** Loads the image into target and makes the whole slide view click through to the listener. */
	protected void bindEventAndShow(View slide, ImageView target) {
		slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		if (mUrl != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(mUrl, target);
		}
	}
}

package com.seldafen.mobileapp.util.textslider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;

/**
 * A slide that is one full-size image.
 */
public class TextSliderView extends BaseSliderView {

	private final STGVImageView mImage;

	public TextSliderView(Context context) {
		super(context);
		mImage = new STGVImageView(context, null);
		mImage.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/** The image view of this slide, so its bitmap can be freed later. */
	public STGVImageView getSTGVImage() {
		return mImage;
	}

	@Override
	public View getView() {
		bindEventAndShow(mImage, mImage);
		return mImage;
	}
}

/*
 * Sizes itself from an aspect ratio: once mWidth and mHeight are both positive it keeps the width
 * from the measure spec, or mWidth when the width is unspecified, and sets height to width *
 * mHeight / mWidth. With a ratio of 400:300 and a width of 200, the height is 150. Until both are
 * set, it measures like a plain ImageView.
 */
package com.seldafen.mobileapp.pullToRefreshList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比（mWidth:mHeight）定高的 ImageView，宽度随父布局
 */
public class STGVImageView extends ImageView {

	public int mWidth = 0;
	public int mHeight = 0;

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mWidth > 0 && mHeight > 0) {
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? mWidth : MeasureSpec.getSize(widthMeasureSpec);
			// Integer division truncates, so 201 * 300 / 400 gives 150.
			setMeasuredDimension(width, width * mHeight / mWidth);
		}
	}

	/** 释放图片：去掉显示的 drawable（位图可能还在图片缓存里，不回收） */
	public void recycle() {
		setImageDrawable(null);
	}
}

/*
 * Draws three round-capped horizontal lines inside the drawable's bounds, with a 24 dp intrinsic
 * size and a 2 dp stroke scaled by screen density. Colour, alpha and colour filter all go through
 * one Paint, and each change invalidates the drawable so it redraws.
 */
package com.seldafen.mobileapp.util.leftmenu;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer button's icon: three horizontal bars.
 */
public class DrawerArrowDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSize;

	public DrawerArrowDrawable(Resources resources) {
		float density = resources.getDisplayMetrics().density;
		// At density 2.0 this is 48 px a side, and the stroke set below is 4 px.
		mSize = (int) (24 * density);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2 * density);
		mPaint.setColor(0xff888888);
	}

	public void setStrokeColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// Each line runs from a sixth of the width in from either side; in a 48 px box that is x =
		// 8 to 40.
		float pad = b.width() / 6f;
		for (int i = 1; i <= 3; i++) {
			// Lines sit at a quarter, half and three quarters of the height: y = 12, 24 and 36 in
			// a 48 px box.
			float y = b.top + b.height() * i / 4f;
			canvas.drawLine(b.left + pad, y, b.right - pad, y, mPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

/*
 * Clips an ImageView's drawing to a rounded rectangle whose corner radius comes from the
 * cornerRadius attribute. The constructor reads the radius once, and onDraw rebuilds the clip path
 * from the current size on each draw before ImageView draws inside it.
 */
package com.seldafen.mobileapp.util.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seldafen.mobileapp.R;

/**
 * An ImageView clipped to a rounded rectangle (cornerRadius; a circle when it is half the side
 * or more, the default).
 */
public class RoundedCornersImage extends ImageView {

	private float mRadius;
	private final Path mClip = new Path();
	private final RectF mRect = new RectF();

	public RoundedCornersImage(Context context) {
		this(context, null);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersImage);
		// With no attribute the radius is Float.MAX_VALUE, which onDraw caps, giving a circle or
		// pill shape.
		mRadius = a.getDimension(R.styleable.RoundedCornersImage_cornerRadius, Float.MAX_VALUE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		// Capped at half the shorter side: for 200x100 and the default radius, r = 50, so both
		// short ends are fully round.
		float r = Math.min(mRadius, Math.min(getWidth(), getHeight()) / 2f);
		mClip.reset();
		mClip.addRoundRect(mRect, r, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}

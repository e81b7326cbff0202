/*
 * Both constructors call init, which sets a Typeface held in a static field, so every instance in
 * the process shares one font object.
 */
package com.seldafen.mobileapp.util.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the font of assets/fonts/DejaVuSansCondensed.ttf, loaded once.
 */
public class MyTextViewFont extends TextView {

	private static final String FONT = "fonts/DejaVuSansCondensed.ttf";
	private static Typeface sTypeface;

	public MyTextViewFont(Context context) {
		super(context);
		init(context);
	}

	public MyTextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Checked on each construction, so only the first view reads the asset file.
		if (sTypeface == null) {
			sTypeface = Typeface.createFromAsset(context.getAssets(), FONT);
		}
		setTypeface(sTypeface);
	}
}

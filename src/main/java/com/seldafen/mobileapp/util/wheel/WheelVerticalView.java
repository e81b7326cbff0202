package com.seldafen.mobileapp.util.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel: items stacked top to bottom, the current one in the middle.
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		super(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package com.seldafen.mobileapp;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host as the app's target sees it: below Android 11 a text toast carries its TextView, which the app's
 * makeText code restyles (toast.getView()); Robolectric's own toast has none.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
			TextView view = new TextView(context);
			view.setText(text);
			toast.setView(view);
		}
		return toast;
	}

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}
}

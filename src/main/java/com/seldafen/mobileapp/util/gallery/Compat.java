/*
 * Posts work to a view after one roughly 60 fps frame delay.
 */
package com.seldafen.mobileapp.util.gallery;

import android.view.View;

public class Compat {

	/**
	 * Integer division gives 16 ms.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}
}

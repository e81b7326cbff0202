/*
 * Callback that receives a loaded bitmap together with the URL it came from.
 */
package com.seldafen.mobileapp.util.bannerView;

import android.graphics.Bitmap;

public interface ImageCallback {
	public void imageLoaded(Bitmap bitmap, String imageUrl);
}

package com.alvorix.lanvilin.maps.model.utils;

import android.graphics.Bitmap;

/**
 * Listener for receiving bitmap maps screen shot
 */
public interface GoogleScreenshotListener {
	/**
	 * The screenshot arrives only through this callback, not as a return value.
	 */
	void onBitmapCreate(Bitmap bitmap);
}

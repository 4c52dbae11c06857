/*
 * Fetches one image from a URL through Glide and hands it back as a Bitmap, or null.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide

internal class BitmapFromUrlLoader(
    private val context: Context,
    private val imageUrl: String
) {
    // Blocks until Glide delivers the bitmap; any failure yields null
    fun load(): Bitmap? {
        try {
            return Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .submit()
                .get()
        } catch (e: Exception) {
            // Catching Exception also covers interruption, so callers cannot tell why null came
            // back.
            return null
        }
    }
}

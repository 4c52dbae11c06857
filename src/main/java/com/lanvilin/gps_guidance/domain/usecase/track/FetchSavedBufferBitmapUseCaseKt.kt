/*
 * Downloads an image from a url with a new Coil ImageLoader and returns its bitmap. It returns
 * null when the request does not succeed or when the resulting drawable is not a BitmapDrawable.
 */
@file:JvmName("FetchSavedBufferBitmapUseCaseKt")

package com.lanvilin.gps_guidance.domain.usecase.track

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

internal suspend fun loadImage(context: Context, url: String): Bitmap? {
    val imageLoader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .build()
    val drawable = (imageLoader.execute(request) as? SuccessResult)?.drawable

    return (drawable as? BitmapDrawable)?.bitmap
}

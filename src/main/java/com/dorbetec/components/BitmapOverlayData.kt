/*
 * Carries a bitmap overlay's key, image, bound coordinate pairs and optional tint.
 */
package com.dorbetec.components

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

data class BitmapOverlayData(val key:Any, val bitmap: Bitmap, val bounds: List<Pair<Double, Double>>, val color: Color? = null)

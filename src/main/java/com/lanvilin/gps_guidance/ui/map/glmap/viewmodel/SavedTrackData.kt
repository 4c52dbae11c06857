package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.graphics.Bitmap

/**
 * A saved track of the same task and field as drawn under the current one: its buffer image, the
 * triangulated bounds the image is laid on and the track line, both in the field's cartesian frame.
 */
data class SavedTrackData(
    val savedBufferBitmap: Bitmap? = null,
    val savedBufferBounds: List<Pair<Double, Double>> = emptyList(),
    val savedTrack: List<Pair<Double, Double>> = emptyList(),
)

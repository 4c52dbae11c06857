package com.dorbetec.core

import com.dorbetec.components.GLLocation

/**
 * Camera and scene state of the field map. [cameraPosition] is in field units (multiplied by
 * [fieldScale] for the scene), [zoomFactor] is the camera distance, [tilt] and [heading] are in
 * degrees.
 */
data class CameraState(
    val fieldLoaded: Boolean = false,
    val fieldScale: Float = 1f,
    val zoomFactor: Float = SurfaceSettings.DEFAULT.scaleFactor,
    val zoomBounds: Pair<Float, Float> = Pair(0.1f, 100f),
    val tilt: Float = 0f,
    val heading: Float = 0f,
    val cameraPosition: Pair<Float, Float> = Pair(0f, 0f),
    val aspectRatio: Float = 1f,
    val surfaceSize: Pair<Int, Int> = Pair(0, 0),
    val userLocation: GLLocation = GLLocation(),
) {
    /** The field is loaded and the surface has a size, so geometry can be built and drawn. */
    @get:JvmName("isReadyState")
    val isReady: Boolean
        get() = fieldLoaded && surfaceSize.first > 0 && surfaceSize.second > 0

    fun isReady(): Boolean = isReady
}

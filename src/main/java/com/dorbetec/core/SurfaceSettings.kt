package com.dorbetec.core

import android.graphics.Color

/**
 * How the map surface is shown: camera distance ([scaleFactor]), tilt in degrees, whether the
 * camera follows and turns with the user, and which layers are drawn.
 */
data class SurfaceSettings(
    val scaleFactor: Float = 3f,
    val tiltAngle: Float = 0f,
    val autoRotateToTrack: Boolean = true,
    val autoFollowUserLocation: Boolean = true,
    val drawFieldPolygon: Boolean = true,
    val drawCropColor: Boolean = false,
    val drawPoiLayer: Boolean = true,
    val drawPrescriptionMap: Boolean = false,
    val fieldColor: Int = Color.GRAY,
) {
    companion object {
        val DEFAULT = SurfaceSettings()
    }
}

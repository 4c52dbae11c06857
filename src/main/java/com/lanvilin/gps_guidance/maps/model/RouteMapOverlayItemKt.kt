/*
 * Applies a pass polyline's width, colour and dash pattern. Width and colour are written only when
 * they change, while the pattern is always assigned, so null clears any dashes.
 */
package com.lanvilin.gps_guidance.maps.model

import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline

internal fun setPassWidthAndColor(
    polyline: Polyline,
    width: Int,
    colorCurrent: Int,
    passStyle: List<PatternItem>?
) {
    if (polyline.width != width.toFloat() || polyline.color != colorCurrent) {
        polyline.apply {
            polyline.width = width.toFloat()
            color = colorCurrent
        }
    }
    polyline.pattern = passStyle
}

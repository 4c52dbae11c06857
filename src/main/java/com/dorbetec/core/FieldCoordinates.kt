/*
 * Bundles a center point, optional canvas bounds and a list of coordinate pairs as one value.
 */
package com.dorbetec.core

import android.graphics.RectF

data class FieldCoordinates(
    val center: Pair<Double, Double>,
    val canvasBounds: RectF = RectF(),
    val fieldCoordinates: List<Pair<Double, Double>>
) {
    companion object {
        /**
         * Empty fallback centered at the origin, with no coordinates and default empty bounds.
         */
        val DEFAULT = FieldCoordinates(center = 0.0 to 0.0, fieldCoordinates = emptyList())
    }
}

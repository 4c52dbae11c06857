package com.dorbetec.components

import androidx.compose.ui.graphics.Color

/**
 * Data class for temporary storage of polygon data.
 * Used until the camera state is ready.
 *
 * @property key Unique key to identify the polygon.
 * @property vertices List of coordinate pairs defining the polygon vertices.
 * @property color Color of the polygon fill.
 * @property depth Depth value for rendering (used to manage draw order).
 */
data class PolygonData(
    val key: Any,
    val vertices: List<Pair<Double, Double>>,
    val color: Color,
    val depth: Float = 0.02f
)

package com.lanvilin.passbuilder.pass_builder

import com.vividsolutions.jts.geom.Geometry

/**
 * A field headland: its inner line ([perimeter]) and its width from the field edge in metres
 * (0 when the headland has no width of its own).
 */
data class HeadlandParameters(
    val perimeter: Geometry,
    val headlandWidth: Double
)

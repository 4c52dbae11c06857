package com.lanvilin.passbuilder.geometry_displace

import com.vividsolutions.jts.geom.Geometry

/**
 * [side] is 1 for the right of the geometry's direction and -1 for the left; [distance] is in
 * metres. [bearing] is used for points. [isNeedToLengthen] lets curve displacers lengthen the
 * result at both ends; [isRing] marks a closed line (a headland ring).
 */
class DisplacementParameters(
    baseGeometry: Geometry,
    angleFromBase: Double,
    direction: Int,
    distanceFromBase: Double,
    val isNeedToLengthen: Boolean = true,
    val isRing: Boolean = false
) {
    val geometry: Geometry = baseGeometry
    val bearing: Double = angleFromBase
    val side: Int = direction
    val distance: Double = distanceFromBase
}

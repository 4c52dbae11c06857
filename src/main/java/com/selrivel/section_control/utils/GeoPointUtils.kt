/*
 * Projects a GeoPoint onto local metres around a reference point with an equirectangular
 * approximation, scaling the longitude difference by the cosine of the reference latitude.
 */
@file:JvmName("GeoPointKt")

package com.selrivel.section_control.utils

import kotlin.math.cos
import org.locationtech.jts.geom.Coordinate

const val EARTH_RADIUS: Double = 6371000.0

fun GeoPoint.toCartesian(referencePoint: GeoPoint): Coordinate {
    val referencePointRad = referencePoint.toRadians()
    val pointRad = toRadians()

    val deltaLat = pointRad.latitude - referencePointRad.latitude
    val deltaLon = pointRad.longitude - referencePointRad.longitude

    val x = deltaLon * EARTH_RADIUS * cos(referencePointRad.latitude)
    val y = deltaLat * EARTH_RADIUS

    // The first ordinate is the north offset and the second the east offset; for example, a
    // latitude difference of 0.001 rad gives 6371 m.
    return Coordinate(y, x)
}

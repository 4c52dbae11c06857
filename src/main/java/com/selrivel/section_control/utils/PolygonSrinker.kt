/*
 * Converts between latitude/longitude in degrees and local x/y metres around an origin with a flat
 * equirectangular approximation, and the two functions undo each other for the same origin.
 */
package com.selrivel.section_control.utils

import org.locationtech.jts.geom.Coordinate
import kotlin.math.cos

internal fun cartesianToGeodetic(origin: GeoPoint, point: Coordinate): GeoPoint {
    val originRad = origin.toRadians()
    val deltaLatitude = point.y / RADIUS_EARTH_METERS
    val deltaLongitude = point.x / (cos(originRad.latitude) * RADIUS_EARTH_METERS)
    val newLatitude = origin.latitude + deltaLatitude * (180 / Math.PI)
    val newLongitude = origin.longitude + (180 / Math.PI) * deltaLongitude

    return GeoPoint(newLatitude, newLongitude)
}

internal fun geodeticToCartesian(origin: GeoPoint, point: GeoPoint): Coordinate {
    val originRad = origin.toRadians()
    val pointRad = point.toRadians()

    val deltaLatitude = pointRad.latitude - originRad.latitude
    val deltaLongitude = pointRad.longitude - originRad.longitude
    val y = deltaLatitude * RADIUS_EARTH_METERS
    // East-west metres scale with the cosine of the origin's latitude, so at 60° a longitude step
    // gives half the distance of an equal latitude step.
    val x = deltaLongitude * RADIUS_EARTH_METERS * cos(originRad.latitude)

    return Coordinate(x, y)
}

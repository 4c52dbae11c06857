package com.selrivel.section_control.utils

/**
 * WGS84 point in degrees (or radians after toRadians).
 */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
) {
    fun toRadians(): GeoPoint = GeoPoint(Math.toRadians(latitude), Math.toRadians(longitude))
}

const val RADIUS_EARTH_METERS: Double = 6378137.0

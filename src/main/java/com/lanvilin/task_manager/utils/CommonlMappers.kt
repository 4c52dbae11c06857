package com.lanvilin.task_manager.utils

import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate

/**
 * Common converter utils
 */

/**
 * Transform list of {com.google.android.gms.maps.model.LatLng} to list of [com.vividsolutions.jts.geom.Coordinate]
 */
fun List<LatLng>.toCoordinatesList(): List<Coordinate> {
    // JTS Coordinate takes x then y, so longitude goes in as x and latitude as y.
    return this.map { Coordinate(it.longitude, it.latitude) }
}

/**
 * Transform list of [com.vividsolutions.jts.geom.Coordinate] to list of {com.google.android.gms.maps.model.LatLng}
 */
fun List<Coordinate>.toLatLongList(): List<LatLng> {
    // LatLng takes latitude first, so y comes before x.
    return map { LatLng(it.y, it.x) }
}

fun Array<out Coordinate>.toLatLongList(): List<LatLng> {
    return map { LatLng(it.y, it.x) }
}

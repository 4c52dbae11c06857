package com.lanvilin.passbuilder.util

import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate

/** x is the longitude, y the latitude. */
fun LatLng.toCoordinate(): Coordinate = Coordinate(longitude, latitude)

fun Coordinate.toLatLng(): LatLng = LatLng(y, x)

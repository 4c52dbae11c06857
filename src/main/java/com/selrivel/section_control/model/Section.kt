package com.selrivel.section_control.model

import com.selrivel.section_control.utils.GeoPoint
import org.locationtech.jts.geom.Coordinate

/**
 * Matrix cell of a section and the type of that cell.
 */
data class Section(
    val coordinate: SectionCoordinate,
    val type: SectionType,
)

/**
 * Row and column of a field matrix cell.
 */
data class SectionCoordinate(
    val row: Int,
    val col: Int,
) {
    companion object {
        /**
         * A point that falls outside the matrix.
         */
        val outOfMatrix = SectionCoordinate(-1, -1)
    }
}

/**
 * JTS coordinates of the field are x = longitude, y = latitude.
 */
fun Coordinate.toGeoPoint(): GeoPoint = GeoPoint(y, x)

fun ImplementPosition.toGeoPoint(): GeoPoint = GeoPoint(latitude.toDouble(), longitude.toDouble())

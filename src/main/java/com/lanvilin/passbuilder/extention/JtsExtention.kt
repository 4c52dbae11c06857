/*
 * Kotlin extension helpers for JTS geometry used by the pass builder. They cover emptiness checks
 * against PassBuilder.EMPTY_COORDINATE, first and last point access, end bearings, geodetic
 * length, and building an ExtendedEnvelope from a DefCoordinateSequence. Each property is paired
 * with a function renamed by @JvmName, so Java callers get a method whose signature does not clash
 * with the property getter.
 */
package com.lanvilin.passbuilder.extention

import com.lanvilin.passbuilder.coordinate_sequence.DefCoordinateSequence
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

internal val EMPTY_LINE_SEGMENT = LineSegment(PassBuilder.EMPTY_COORDINATE, PassBuilder.EMPTY_COORDINATE)

/**
 * A point counts as empty if it equals the sentinel, or if either its x or y is NaN. JTS
 * Coordinate equality compares only x and y.
 */
fun Coordinate.isEmpty(): Boolean = this == PassBuilder.EMPTY_COORDINATE || x.isNaN() || y.isNaN()

/**
 * Without the rename, this getter and isEmpty() would compile to the same static JVM signature.
 */
val Coordinate.isEmpty: Boolean @JvmName("isEmptyCoordinate") get() = isEmpty()

val LineString.firstCoordinateIndex: Int get() = 0
@JvmName("firstCoordinateIndexOf") fun LineString.getFirstCoordinateIndex(): Int = firstCoordinateIndex

val LineString.lastCoordinateIndex: Int get() = coordinates.size - 1
@JvmName("lastCoordinateIndexOf") fun LineString.getLastCoordinateIndex(): Int = lastCoordinateIndex

val LineString.firstCoordinate: Coordinate get() = getCoordinateN(0)
@JvmName("firstCoordinateOf") fun LineString.getFirstCoordinate(): Coordinate = firstCoordinate

val LineString.lastCoordinate: Coordinate get() = getCoordinateN(coordinates.size - 1)
@JvmName("lastCoordinateOf") fun LineString.getLastCoordinate(): Coordinate = lastCoordinate

/**
 * This is the bearing from point 0 toward point 1. The line needs at least two points.
 */
fun LineString.getInStartBearing(): Double {
    val coordinate0 = this.getCoordinateN(0)
    val coordinate1 = this.getCoordinateN(1)
    return GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(coordinate0, coordinate1))
}

/**
 * The reverse direction: 180 is added before normalisation, so 350 becomes 530 and is then passed
 * through normalizeAngle360.
 */
fun LineString.getOutStartBearing(): Double {
    return GeometryUtils.normalizeAngle360(getInStartBearing() + 180.0)
}

/**
 * Here the bearing is taken from the last point back toward the second-to-last, that is, pointing
 * into the line from its end.
 */
fun LineString.getInEndBearing(): Double {
    val coordinate0 = this.getCoordinateN(coordinates.size - 1)
    val coordinate1 = this.getCoordinateN(coordinates.size - 2)
    return GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(coordinate0, coordinate1))
}

fun LineString.getOutEndBearing(): Double {
    return GeometryUtils.normalizeAngle360(getInEndBearing() + 180.0)
}

/**
 * True when no part of the line lies outside the polygon. Points on the polygon's boundary are
 * removed by the difference, so they count as inside.
 */
fun LineString.isWithin(polygon: Polygon): Boolean {
    return this.difference(polygon).isEmpty
}

@JvmName("geodeticLengthOf") fun LineString.getGeodeticLength(): Double = geodeticLength

/**
 * Sums calcDistance over each pair of consecutive points. Empty and single-point lines give 0.0.
 */
val LineString.geodeticLength: Double get() {
    var totalLength = 0.0
    if (this.isEmpty || this.coordinates.size <= 1) return totalLength

    // The coordinate array is read once here, rather than through the property on every loop pass.
    val coordinates = this.coordinates

    var previousPosition = coordinates.first()
    for (i in 1 until coordinates.size) {
        val position = coordinates[i]

        val segmentLength = GeometryUtils.calcDistance(previousPosition, position)

        totalLength += segmentLength
        previousPosition = position
    }

    return totalLength
}

fun LineSegment.isEmpty(): Boolean = p0.isEmpty() || p1.isEmpty()

/**
 * Only a DefCoordinateSequence fills in the extremes. Empty lines and any other sequence type get
 * a fresh envelope whose extremes stay null.
 */
fun LineString.computeExtendedEnvelopeInternal(): ExtendedEnvelope {
    if (isEmpty) return ExtendedEnvelope()
    return if (coordinateSequence is DefCoordinateSequence) {
        (this.coordinateSequence as DefCoordinateSequence).expandExtendedEnvelope(ExtendedEnvelope())
    } else {
        ExtendedEnvelope()
    }
}

/**
 * Only the exterior ring is used. Holes cannot add extremes, since they lie inside the exterior
 * ring.
 */
fun Polygon.computeExtendedEnvelopeInternal(): ExtendedEnvelope {
    return this.exteriorRing.computeExtendedEnvelopeInternal()
}

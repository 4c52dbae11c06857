package com.selrivel.section_control.utils

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.geom.util.GeometryEditor

fun Geometry.toCartesian(referencePoint: GeoPoint): Geometry {
    val editor = GeometryEditor()
    val coordinationOperation = object : GeometryEditor.CoordinateOperation() {
        override fun edit(coordinates: Array<out Coordinate>, geometry: Geometry): Array<out Coordinate> {
            // Each coordinate becomes GeoPoint(y, x) and is then projected relative to
            // referencePoint.
            return coordinates.map { GeoPoint(it.y, it.x) }.map { it.toCartesian(referencePoint) }.toTypedArray()
        }
    }
    return editor.edit(this, coordinationOperation)
}

fun Point.distanceTo(point: Point): Double {
    return distance(this, point)
}

fun Coordinate.toPoint(): Point {
    return GeometryFactory().createPoint(this)
}

fun Coordinate.distanceTo(coordinate: Coordinate): Double {
    return distance(this, coordinate)
}

fun Coordinate.shiftTo(distance: Double, angleDegrees: Double): Coordinate {
    return coordinateOffset(this, distance, angleDegrees)
}

fun distance(point1: Point, point2: Point): Double {
    return distance(point1.x, point1.y, point2.x, point2.y)
}

fun distance(coordinate1: Coordinate, coordinate2: Coordinate): Double {
    return distance(coordinate1.x, coordinate1.y, coordinate2.x, coordinate2.y)
}

/**
 * Plain Euclidean distance. For example, (0,0) to (3,4) gives 5.
 */
fun distance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
    return sqrt(((x2 - x1).pow(2) + (y2 - y1).pow(2)))
}

/**
 * Returns the coordinate moved by the specified amount
 */
fun coordinateOffset(
    coordinate: Coordinate,
    distance: Double,
    angleDegrees: Double
): Coordinate {
    // The angle is measured counterclockwise from +x. For example, (0,0), distance 10 and 90° give
    // about (0,10).
    val angleRadians = angleDegrees.toRadians()
    val x = coordinate.x + distance * cos(angleRadians)
    val y = coordinate.y + distance * sin(angleRadians)
    return Coordinate(x, y)
}

fun Double.toRadians(): Double {
    return this * PI / 180.0
}

fun Double.toDegrees(): Double {
    return this * 180.0 / PI
}

fun Double.toBearing360(): Double {
    // Maps (-180,0) onto (180,360), so -90 becomes 270. Values below -360 stay negative.
    return if (this >= 0) this else 360.0 + this
}

/**
 * The result lies in [0,360) only for bearings ≥ -360. For example, -30 becomes 330 and 370
 * becomes 10.
 */
fun normalizeBearing(bearing: Double): Double {
    return if (bearing >= 0) {
        bearing % 360
    } else {
        (bearing + 360) % 360
    }
}

/**
 * Insets/Shrinks the polygon by the specified amount
 */
fun insetGeometry(geometry: Geometry, offset: Double): Geometry {
    val shrinker = PolygonShrinker(geometry.factory)
    // Only the first component is used, and it must be a Polygon or the cast throws
    // ClassCastException.
    val updateExteriorLine: LineString = shrinker.shrinkPolygon(geometry.getGeometryN(0) as Polygon, offset)
    // Change LineString to LinearRing
    val updateExteriorLinearLine = updateExteriorLine.factory.createLinearRing(updateExteriorLine.coordinates)
    // The result has no holes.
    return updateExteriorLinearLine.factory.createPolygon(updateExteriorLinearLine)
}

/**
 * Finds the greatest common divisor of two numbers for Double values
 */
private fun gcdDouble(epsilon: Double, a: Double, b: Double): Double {
    // Euclidean algorithm for calculating GCD of two double values
    var x = abs(a)
    var y = abs(b)
    // Loop ends once the remainder is at most epsilon. For example, 0.6 and 0.4 give ≈0.2.
    while (y > epsilon) {
        val temp = y
        y = x % y
        x = temp
    }
    return x
}

/**
 * Finds the greatest common divisor of a list of double values
 */
fun greatestDoubleDivider(numbers: List<Double>, epsilon: Double = 1e-9, floorLimitValue: Double = 0.1): Double {
    // Edge case: if the list is empty, we return 0
    if (numbers.isEmpty()) return 0.0

    // Initialize GCD with the first number in the list
    var result = numbers.first()
    // A single-element list also takes this path. For example, [2.0, 2.0] gives 0.4, while [0.3]
    // gives 0.3 because 0.06 < 0.1.
    if (numbers.toSet().size == 1) { // All values are equal: use a fifth of the value unless it falls below floorLimitValue
        val candidateRef = result / 5
        return if (candidateRef >= floorLimitValue) candidateRef else result
    }
    // Find the GCD of all doubles in the list
    for (number in numbers.drop(1)) {
        result = gcdDouble(epsilon, result, number)
        // A divisor under epsilon means no usable common step, so 0.0 is returned.
        if (result < epsilon) return 0.0
    }
    // The result is never below floorLimitValue. For example, a divisor of 0.05 gives 0.1.
    return result.coerceAtLeast(floorLimitValue)
}

// MatrixResolver calls these helpers in their non-extension form.
@JvmName("toCartesianOf")
internal fun toCartesian(geometry: Geometry, referencePoint: GeoPoint): Geometry = geometry.toCartesian(referencePoint)
@JvmName("toCartesianOf")
internal fun toCartesian(point: GeoPoint, referencePoint: GeoPoint): Coordinate = point.toCartesian(referencePoint)
@JvmName("toPointOf")
internal fun toPoint(coordinate: Coordinate): Point = coordinate.toPoint()
@JvmName("shiftToOf")
internal fun shiftTo(coordinate: Coordinate, distance: Double, angleDegrees: Double): Coordinate = coordinate.shiftTo(distance, angleDegrees)
@JvmName("toDegreesOf")
internal fun toDegrees(radians: Double): Double = radians.toDegrees()
@JvmName("toBearing360Of")
internal fun toBearing360(bearing: Double): Double = bearing.toBearing360()
@JvmName("toBearing360OfFloat")
internal fun toBearing360(bearing: Float): Double = bearing.toDouble().toBearing360()

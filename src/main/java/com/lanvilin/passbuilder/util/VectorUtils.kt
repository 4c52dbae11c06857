/*
 * Two-dimensional vector arithmetic on Vector values, which carry components in first and second.
 * It also converts to and from JTS Coordinate. The named functions do the maths, and the short
 * wrappers and extensions below call them, so a change to a named function also changes its
 * wrappers.
 */
package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.sqrt

object VectorUtils {

    /** return Vector normalized to 1.0   */
    fun normalizeVector(vector: Vector): Vector {
        // A zero vector has length 0, so both components become NaN.
        val length = sqrt(vector.first * vector.first + vector.second * vector.second)
        return Vector(vector.first / length, vector.second / length)
    }

    /** return Vector by scale of  [vector]  multiplied by [scale]  */
    fun scaleVector(vector: Vector, scale: Double): Vector {
        return Vector(vector.first * scale, vector.second * scale)
    }

    fun sumOfTwoVectors(vector1: Vector, vector2: Vector): Vector {
        val xSum = vector1.first + vector2.first
        val ySum = vector1.second + vector2.second
        return Vector(xSum, ySum)
    }

    fun dotProduct(vector1: Vector, vector2: Vector): Double {
        return vector1.first * vector2.first + vector1.second * vector2.second
    }

    fun normalize(vector: Vector) = normalizeVector(vector)

    fun Vector.scale(scale: Double) = scaleVector(this, scale)

    fun createVectorFromCoordinates(from: Coordinate, to: Coordinate) = Vector(to.x - from.x, to.y - from.y)

    /** sums  [this] vector with  [other]  */
    infix fun Vector.sum(other: Vector) = sumOfTwoVectors(this, other)

    fun Vector.dot(other: Vector) = dotProduct(this, other)
    fun Vector.toCoordinate() = Coordinate(first, second)
    /**
     * Example: (3, 4) gives sqrt(9 + 16) = 5.
     */
    fun Vector.length(): Double = sqrt(first * first + second * second)
    fun Coordinate.toVector() = Vector(x, y)
    /**
     * Unlike minus, this is not an extension and takes the coordinate as its first argument.
     */
    fun plus(coordinate: Coordinate, other: Vector) = (coordinate.toVector() sum other).toCoordinate()
    /**
     * Subtracts by adding the negated vector, e.g. (3, 4) minus (1, 1) gives (2, 3).
     */
    fun Coordinate.minus(other: Vector) = (this.toVector() sum other.scale(-1.0)).toCoordinate()
}

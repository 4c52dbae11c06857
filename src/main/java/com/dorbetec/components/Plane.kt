/*
 * Holds a plane a·x+b·y+c·z+d; normalize scales it to a unit normal, and isInside accepts points
 * on the non-negative side.
 */
package com.dorbetec.components

import kotlin.math.sqrt

internal data class Plane(
    var a: Float,
    var b: Float,
    var c: Float,
    var d: Float
) {
    fun normalize() {
        val length = sqrt(a * a + b * b + c * c)

        // A zero-length normal leaves all four coefficients unchanged.
        if (length != 0f) {
            a /= length
            b /= length
            c /= length
            d /= length
        }
    }

    fun isInside(x: Float, y: Float, z: Float): Boolean {
        return (a * x + b * y + c * z + d) >= 0
    }
}

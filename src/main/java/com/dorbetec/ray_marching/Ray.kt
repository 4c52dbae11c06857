/*
 * Pairs a ray origin with a direction, each held in a float array, and compares rays by the
 * contents of those arrays.
 */
package com.dorbetec.ray_marching

data class Ray(
    val origin: FloatArray,
    val direction: FloatArray
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Ray

        if (!origin.contentEquals(other.origin)) return false
        if (!direction.contentEquals(other.direction)) return false

        return true
    }

    /**
     * Combines both content hashes with the factor 31, so rays that are equal under equals also
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = origin.contentHashCode()
        result = 31 * result + direction.contentHashCode()
        return result
    }
}

/*
 * Geographic point whose speed limit and last-point flag default to null.
 */
package com.selrivel.selrivel_sdk.model

data class Point(
    val latitude: Double,
    val longitude: Double,
    val speedLimit: Int? = null,
    val isLastPoint: Boolean? = null
)

/*
 * Immutable pair of deadband and steering scale values, compared by value.
 */
package com.selrivel.selrivel_sdk.model

data class DeadBandCalibration(
    val deadband: Double,
    val steerScale: Double,
)

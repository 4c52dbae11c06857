package com.lanvilin.gps_guidance.domain.entity

/**
 * Vehicle profile values logged when guidance starts: wheel base and wheel angle, and the
 * front/back offset of the receiver, in the units the profile stores them.
 */
data class LogVehicleParamEntity(
    val wheelBase: Double,
    val wheelAngle: Double,
    val frontOffset: Double
)

package com.selrivel.selrivel_sdk.model

/**
 * Live status of the steering motor; firmwareVersion ends in the build date (yyMMdd).
 */
data class PowersteerStatus(
    val position: Double,
    val speed: Double,
    val voltage: Double,
    val current: Double,
    val temperature: Double,
    val faultCode: Int,
    val electricAngle: Double,
    val firmwareVersion: String,
)

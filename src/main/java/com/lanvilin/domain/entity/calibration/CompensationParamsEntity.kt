package com.lanvilin.domain.entity.calibration

import java.io.Serializable

/**
 * Mounting angles of the steering controller measured by calibration (degrees), stored on an
 * installation profile.
 */
data class CompensationParamsEntity(
    val installationId: Int,
    val steeringControllerTilt: Double,
    val steeringControllerPitch: Double,
    val steeringControllerYawn: Double,
) : Serializable

package com.lanvilin.gps_guidance.domain.usecase.asb

/**
 * The implement and vehicle (reference-book ids) whose steering coefficient is asked for.
 */
data class TaskImplementVehicleParam(
    val implementId: Int,
    val vehicleId: Int
)

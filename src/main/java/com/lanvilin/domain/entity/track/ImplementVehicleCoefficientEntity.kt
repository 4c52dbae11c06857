package com.lanvilin.domain.entity.track

/**
 * Steering coefficient of an implement pulled by a vehicle.
 */
data class ImplementVehicleCoefficientEntity(
    val id: Int = 0,
    val implementId: Int,
    val vehicleId: Int,
    val coefficient: Int,
)

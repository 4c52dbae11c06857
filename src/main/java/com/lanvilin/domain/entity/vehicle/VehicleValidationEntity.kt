package com.lanvilin.domain.entity.vehicle

sealed class VehicleValidationEntity {

    object AllDataValid : VehicleValidationEntity()

    data class InvalidData(
        val isBrandValid: Boolean,
        val isModelValid: Boolean,
        val isWheelBaseValid: Boolean,
        val isRearAxleValid: Boolean,
        val isWheelAngleValid: Boolean,
        val isOffsetPositionValid: Boolean,
    ) : VehicleValidationEntity()
}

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
    ) : VehicleValidationEntity() {
        /** Any of the measurements (wheel base, rear axle, wheel angle, offset) is out of range. */
        val isMeasurementsInvalid: Boolean
            get() = !isWheelBaseValid || !isRearAxleValid || !isWheelAngleValid || !isOffsetPositionValid

        /** The offset is the one measurement that fails. */
        val isOnlyOffsetInvalid: Boolean
            get() = !isOffsetPositionValid && isWheelBaseValid && isRearAxleValid && isWheelAngleValid
    }
}

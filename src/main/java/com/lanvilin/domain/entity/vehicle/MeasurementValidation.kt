/*
 * Outcome of checking vehicle measurements: all valid, or one flag per field where false marks
 * that field invalid.
 */
package com.lanvilin.domain.entity.vehicle

sealed class MeasurementValidation {

    object AllDataValid : MeasurementValidation()

    data class DataNotValid(
        val isWheelBaseValid: Boolean,
        val isRearAxleValid: Boolean,
        val isLeftRightOffsetValid: Boolean,
        val isFrontBackOffsetValid: Boolean,
        val isPositionHeightValid: Boolean,
        val isAngleValid: Boolean,
    ) : MeasurementValidation()
}

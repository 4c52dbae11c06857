package com.lanvilin.domain.entity.vehicle

/**
 * Result of checking an installation profile. Ranges are in the profile's length units.
 */
sealed class AsbInstallationValidation {

    object AllDataValid : AsbInstallationValidation()

    data class DataNotValid(
        val isProfileNameValid: Boolean,
        val isLeftRightOffsetValid: Boolean,
        val isFrontBackOffsetValid: Boolean,
        val isPositionHeightValid: Boolean,
    ) : AsbInstallationValidation()

    companion object {
        // An offset may be at most 10 m (the largest offset the installation repository accepts).
        private val offsetRangeCm = 0.0..1000.0
        private val offsetRangeInch = 0.0..394.0
        private val heightRangeCm = 0.0..1000.0
        private val heightRangeInch = 0.0..394.0

        fun getLeftRightValidationRange(lengthUnits: LengthUnits) =
            if (lengthUnits == LengthUnits.CENTIMETERS) offsetRangeCm else offsetRangeInch

        fun getFrontBackValidationRange(lengthUnits: LengthUnits) =
            if (lengthUnits == LengthUnits.CENTIMETERS) offsetRangeCm else offsetRangeInch

        fun getHeightValidationRange(lengthUnits: LengthUnits) =
            if (lengthUnits == LengthUnits.CENTIMETERS) heightRangeCm else heightRangeInch
    }
}

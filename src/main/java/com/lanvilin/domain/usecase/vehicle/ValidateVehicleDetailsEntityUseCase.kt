/*
 * Checks a vehicle's details and returns either AllDataValid or an InvalidData that carries one
 * flag per check. Brand and model must be non-blank. Wheel base, the coverageWidth value and
 * average wheel angle are range-checked only for the VEHICLE and COMBINE types, using ranges the
 * companion object picks by length unit. Trailers get an offset check instead.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.domain.usecase.base.UseCase

class ValidateVehicleDetailsEntityUseCase : UseCase<VehicleValidationEntity, VehicleDetailsEntity>() {

    override suspend fun run(params: VehicleDetailsEntity): Result<VehicleValidationEntity> {
        val isBrandValid = params.brand.isNotBlank()
        val isModelValid = params.model.isNotBlank()
        // Types other than VEHICLE and COMBINE skip this check and count as valid. The ranges are
        // closed, so in centimeters both 60.0 and 1000.0 pass while 59.9 fails.
        val isWheelBaseValid =
            if (params.type == VehicleType.VEHICLE || params.type == VehicleType.COMBINE) {
                getWheelBaseValidationRange(params.lengthUnits).contains(params.wheelBase)
            } else true
        // The coverageWidth value is checked against the rear-axle range, whose lower bound is
        // 30.0 in centimeters and 12.0 in any other unit.
        val isRearAxleValid =
            if (params.type == VehicleType.VEHICLE || params.type == VehicleType.COMBINE) {
                getRearAxleValidationRange(params.lengthUnits).contains(params.coverageWidth)
            } else true
        val isWheelAngleValid =
            if (params.type == VehicleType.VEHICLE || params.type == VehicleType.COMBINE) {
                angleRange.contains(params.averageWheelAngle)
            } else true
        // This check fails only for a TRAILER whose isReversible reads true and whose offset is
        // CENTER or exactly 0.0. Every other type passes.
        val isOffsetPositionValid = !(params.type == VehicleType.TRAILER
                && params.isReversible.asBoolean()
                && (
                params.offset.offsetPosition == OffsetPosition.CENTER
                        || params.offset.value == 0.0
                ))

        // The result is always a success, and invalid input is reported through InvalidData rather
        // than a failed Result.
        val validationResult =
            if (
                isBrandValid
                && isModelValid
                && isWheelBaseValid
                && isRearAxleValid
                && isWheelAngleValid
                && isOffsetPositionValid
            ) {
                VehicleValidationEntity.AllDataValid
            } else {
                VehicleValidationEntity.InvalidData(
                    isBrandValid = isBrandValid,
                    isModelValid = isModelValid,
                    isWheelBaseValid = isWheelBaseValid,
                    isRearAxleValid = isRearAxleValid,
                    isWheelAngleValid = isWheelAngleValid,
                    isOffsetPositionValid = isOffsetPositionValid
                )
            }
        return Result.success(validationResult)
    }

    companion object {
        val wheelBaseValidationRangeCm = 60.0..1000.0
        val rearAxleValidationRangeCm = 30.0..1000.0
        val wheelBaseValidationRangeInch = 24.0..394.0
        val rearAxleValidationRangeInch = 12.0..394.0
        /**
         * The angle range does not depend on length units, and both 10.0 and 91.0 are accepted.
         */
        val angleRange = 10.0..91.0

        /**
         * Any unit other than CENTIMETERS gets the inch range.
         */
        fun getWheelBaseValidationRange(lengthUnits: LengthUnits) =
            if (lengthUnits == LengthUnits.CENTIMETERS) wheelBaseValidationRangeCm else wheelBaseValidationRangeInch

        fun getRearAxleValidationRange(lengthUnits: LengthUnits) =
            if (lengthUnits == LengthUnits.CENTIMETERS) rearAxleValidationRangeCm else rearAxleValidationRangeInch
    }
}

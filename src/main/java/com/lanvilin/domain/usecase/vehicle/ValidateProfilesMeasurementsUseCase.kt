/*
 * Validates the measurements of a vehicle and its ASB installation together, taking the vehicle
 * details as first and the installation as second. Wheel base, rear axle and wheel angle are
 * checked only for VEHICLE and COMBINE types. The installation offsets and height use the same
 * AsbInstallationValidation ranges and UNDEFINE rules as ValidateAsbInstallationEntityUseCase,
 * with no profile name check. The six flags fold into AllDataValid or a DataNotValid that lists
 * each of them.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.MeasurementValidation
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.base.UseCase

class ValidateProfilesMeasurementsUseCase :
    UseCase<MeasurementValidation, Pair<VehicleDetailsEntity, ASBInstallationEntity>>() {
    override suspend fun run(
        params: Pair<VehicleDetailsEntity, ASBInstallationEntity>
    ): Result<MeasurementValidation> {
        // Starts true and is only ever set to false, so any single failing check makes the whole
        // result invalid.
        var isAllDataValid = true
        // For any type other than VEHICLE or COMBINE the wheel base counts as valid, whatever its
        // value.
        val isWheelBaseValid = if (params.first.type != VehicleType.VEHICLE
            && params.first.type != VehicleType.COMBINE) true else
            ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(params.first.lengthUnits)
                .contains(params.first.wheelBase)
        // The rear axle flag is decided by coverageWidth tested against the rear axle range for
        // the vehicle's length units.
        val isRearAxleValid = if (params.first.type != VehicleType.VEHICLE
            && params.first.type != VehicleType.COMBINE) true else
            ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(params.first.lengthUnits)
                .contains(params.first.coverageWidth)
        // angleRange takes no length units, so the average wheel angle is tested against one fixed
        // range.
        val isAngleValid = if (params.first.type != VehicleType.VEHICLE
            && params.first.type != VehicleType.COMBINE) true else
            ValidateVehicleDetailsEntityUseCase.angleRange.contains(params.first.averageWheelAngle)
        // The installation ranges use the installation's own lengthUnits, which can differ from
        // the vehicle's units used above.
        val isLeftRightOffsetValid = when (params.second.leftRightOffsetPosition) {
            OffsetPosition.UNDEFINE -> false
            OffsetPosition.CENTER,
            OffsetPosition.RIGHT,
            OffsetPosition.LEFT -> AsbInstallationValidation.getLeftRightValidationRange(
                params.second.lengthUnits
            ).contains(params.second.leftRightOffsetValue)
        }
        val isFrontBackOffsetValid = when (params.second.controllerPlacement) {
            ControllerPlacement.UNDEFINE -> false
            // On the roof, an UNDEFINE front/back position fails, and any defined position tests
            // the value against the range.
            ControllerPlacement.ROOF -> when (params.second.frontBackOffsetPosition) {
                OffsetPosition.UNDEFINE -> false
                OffsetPosition.CENTER,
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT -> AsbInstallationValidation.getFrontBackValidationRange(
                    params.second.lengthUnits
                ).contains(params.second.frontBackOffsetValue)
            }
            // For BONNET the front/back position is ignored and only the value is range-checked.
            ControllerPlacement.BONNET -> AsbInstallationValidation.getFrontBackValidationRange(
                params.second.lengthUnits
            ).contains(params.second.frontBackOffsetValue)
        }
        val isPositionHeightValid = AsbInstallationValidation.getHeightValidationRange(
            params.second.lengthUnits
        ).contains(params.second.positionHeight)

        // For example, a COMBINE whose wheel angle is outside angleRange, with all else in range,
        // gives a DataNotValid in which only isAngleValid is false.
        if (!isWheelBaseValid || !isRearAxleValid
            || !isLeftRightOffsetValid || !isFrontBackOffsetValid
            || !isPositionHeightValid || !isAngleValid
        ) {
            isAllDataValid = false
        }
        return if (isAllDataValid) success(MeasurementValidation.AllDataValid) else success(
            MeasurementValidation.DataNotValid(
                isWheelBaseValid = isWheelBaseValid,
                isRearAxleValid = isRearAxleValid,
                isLeftRightOffsetValid = isLeftRightOffsetValid,
                isFrontBackOffsetValid = isFrontBackOffsetValid,
                isPositionHeightValid = isPositionHeightValid,
                isAngleValid = isAngleValid
            )
        )
    }
}

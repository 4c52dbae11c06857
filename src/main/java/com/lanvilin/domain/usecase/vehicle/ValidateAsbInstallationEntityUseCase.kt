/*
 * Checks an ASB installation's profile name, left/right offset, front/back offset and mounting
 * height. Every numeric range comes from AsbInstallationValidation and depends on lengthUnits. The
 * result is always a successful Result, holding AllDataValid when all four checks pass and
 * DataNotValid with each flag otherwise.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.usecase.base.UseCase

class ValidateAsbInstallationEntityUseCase :
    UseCase<AsbInstallationValidation, ASBInstallationEntity>() {
    override suspend fun run(params: ASBInstallationEntity): Result<AsbInstallationValidation> {
        var isAllDataValid = false
        // UNDEFINE fails whatever the value, while CENTER, RIGHT and LEFT all test the same range,
        // so the side only decides whether the value is checked at all.
        val isLeftRightOffsetValid = when (params.leftRightOffsetPosition) {
            OffsetPosition.UNDEFINE -> false
            OffsetPosition.CENTER,
            OffsetPosition.RIGHT,
            OffsetPosition.LEFT -> AsbInstallationValidation.getLeftRightValidationRange(
                params.lengthUnits
            ).contains(params.leftRightOffsetValue)
        }
        // An undefined controller placement fails the front/back check before any offset is looked
        // at.
        val isFrontBackOffsetValid = when (params.controllerPlacement) {
            ControllerPlacement.UNDEFINE -> false
            ControllerPlacement.ROOF -> when (params.frontBackOffsetPosition) {
                OffsetPosition.UNDEFINE -> false
                OffsetPosition.CENTER,
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT -> AsbInstallationValidation.getFrontBackValidationRange(
                    params.lengthUnits
                ).contains(params.frontBackOffsetValue)
            }
            // For BONNET the front/back position is not consulted, so a value inside the range
            // passes even when that position is UNDEFINE.
            ControllerPlacement.BONNET -> AsbInstallationValidation.getFrontBackValidationRange(
                params.lengthUnits
            ).contains(params.frontBackOffsetValue)
        }
        val isPositionHeightValid = AsbInstallationValidation.getHeightValidationRange(
            params.lengthUnits
        ).contains(params.positionHeight)
        // isBlank is true for an empty name and for one of only whitespace, so a name such as "
        // " fails.
        val isProfileNameValid = !params.profileName.isBlank()
        if (isProfileNameValid && isLeftRightOffsetValid
            && isFrontBackOffsetValid && isPositionHeightValid
        ) {
            isAllDataValid = true
        }
        // DataNotValid keeps all four flags so the caller can point at the failing fields. For
        // example, if only the height is out of range, it holds isPositionHeightValid false and
        // the other three true.
        val result = if (isAllDataValid) AsbInstallationValidation.AllDataValid else
            AsbInstallationValidation.DataNotValid(
                isProfileNameValid = isProfileNameValid,
                isLeftRightOffsetValid = isLeftRightOffsetValid,
                isFrontBackOffsetValid = isFrontBackOffsetValid,
                isPositionHeightValid = isPositionHeightValid
            )
        return Result.success(result)
    }
}

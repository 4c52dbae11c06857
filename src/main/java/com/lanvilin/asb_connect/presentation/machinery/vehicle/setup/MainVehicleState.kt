/*
 * Holds the vehicle setup wizard's view state and works out what the screen shows: whether
 * Continue is allowed, which number the current step edits, whether back, indicator and position
 * buttons appear, and the brand and model choices. The two domain entities hold the user's
 * entries. vehicleStep picks which of their fields apply and which range from
 * ValidateVehicleDetailsEntityUseCase or AsbInstallationValidation checks them, and each range
 * depends on the entity's lengthUnits. Every derived value is a getter that is recomputed on each
 * read, so copying the state with changed fields is enough to refresh them.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * refBooksList defaults to empty, and then brands and models are both empty too.
 */
data class MainVehicleState(
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val asbInstallationEntity: ASBInstallationEntity,
    val vehicleStep: VehicleStep,
    val loadProfileState: ProgressState,
    val saveProfileState: ProgressState,
    val refBooksList: List<VehicleRefbookEntity> = emptyList(),
) : IViewState {

    /**
     * Each range check uses its own entity's lengthUnits, so the same number can pass in one unit
     * and fail in another; steps with no branch here, Completed among them, fall through to true.
     */
    val isContinueEnable: Boolean
        get() = when (vehicleStep) {
            is VehicleStep.CreateVehicle,
            is VehicleStep.MachineryType,
            -> true

            is VehicleStep.ControllerPlacement ->
                asbInstallationEntity.controllerPlacement != ControllerPlacement.UNDEFINE

            is VehicleStep.Parameters.CoverageWidth -> ValidateVehicleDetailsEntityUseCase
                .getRearAxleValidationRange(vehicleDetailsEntity.lengthUnits)
                .contains(vehicleDetailsEntity.coverageWidth)

            is VehicleStep.Parameters.WheelBase -> ValidateVehicleDetailsEntityUseCase
                .getWheelBaseValidationRange(vehicleDetailsEntity.lengthUnits)
                .contains(vehicleDetailsEntity.wheelBase)

            is VehicleStep.Parameters.WheelAngle -> ValidateVehicleDetailsEntityUseCase
                .angleRange
                .contains(vehicleDetailsEntity.averageWheelAngle)

            is VehicleStep.Parameters.Height -> AsbInstallationValidation
                .getHeightValidationRange(asbInstallationEntity.lengthUnits)
                .contains(asbInstallationEntity.positionHeight)

            is VehicleStep.Offset.LeftRightOffset -> when (
                asbInstallationEntity.leftRightOffsetPosition
            ) {
                // When a side or the centre is chosen, the left/right value only has to fall
                // within the range for the current units.
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT,
                OffsetPosition.CENTER,
                -> AsbInstallationValidation
                    .getLeftRightValidationRange(asbInstallationEntity.lengthUnits)
                    .contains(asbInstallationEntity.leftRightOffsetValue)

                // With no side chosen, the result depends on where the controller sits; any
                // placement other than BONNET or ROOF gives false.
                OffsetPosition.UNDEFINE -> when (asbInstallationEntity.controllerPlacement) {
                    ControllerPlacement.BONNET -> {
                        AsbInstallationValidation
                            .getLeftRightValidationRange(asbInstallationEntity.lengthUnits)
                            .contains(asbInstallationEntity.leftRightOffsetValue)
                    }

                    // On the roof the value is ignored: a DUAL_KIT passes at once, while
                    // ONE_DEVICE keeps Continue disabled.
                    ControllerPlacement.ROOF ->
                        asbInstallationEntity.installationType == InstallationType.DUAL_KIT

                    else -> false
                }
            }

            is VehicleStep.Offset.FrontBackOffset -> when (
                asbInstallationEntity.frontBackOffsetPosition
            ) {
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT,
                OffsetPosition.CENTER,
                -> AsbInstallationValidation
                    .getFrontBackValidationRange(asbInstallationEntity.lengthUnits)
                    .contains(asbInstallationEntity.frontBackOffsetValue)

                // Follows the left/right rules, but here ROOF checks the range and BONNET does
                // not.
                OffsetPosition.UNDEFINE -> when (asbInstallationEntity.controllerPlacement) {
                    ControllerPlacement.BONNET -> {
                        // On the bonnet any nonzero value passes with no range check; for example,
                        // 0.0 keeps Continue disabled and 0.3 enables it.
                        asbInstallationEntity.frontBackOffsetValue != .0
                    }

                    // With no position on the roof, the value still has to fall within the
                    // front/back range for the current units.
                    ControllerPlacement.ROOF -> {
                        AsbInstallationValidation
                            .getFrontBackValidationRange(asbInstallationEntity.lengthUnits)
                            .contains(asbInstallationEntity.frontBackOffsetValue)
                    }

                    else -> false
                }
            }

            else -> true
        }

    /**
     * Back is hidden only once the wizard reaches Completed.
     */
    val isBackVisible: Boolean get() = vehicleStep !is VehicleStep.Completed

    /**
     * The step indicator is hidden on the two opening steps.
     */
    val isIndicatorVisible: Boolean
        get() = vehicleStep !is VehicleStep.CreateVehicle &&
                vehicleStep !is VehicleStep.MachineryType

    /**
     * The number shown for the current step; steps without a numeric field report 0.0.
     */
    val currentStepValue: Double
        get() = when (vehicleStep) {
            is VehicleStep.Parameters.CoverageWidth -> vehicleDetailsEntity.coverageWidth
            is VehicleStep.Parameters.WheelBase -> vehicleDetailsEntity.wheelBase
            is VehicleStep.Parameters.WheelAngle -> vehicleDetailsEntity.averageWheelAngle
            is VehicleStep.Parameters.Height -> asbInstallationEntity.positionHeight
            is VehicleStep.Offset.LeftRightOffset -> asbInstallationEntity.leftRightOffsetValue
            is VehicleStep.Offset.FrontBackOffset -> asbInstallationEntity.frontBackOffsetValue
            else -> .0
        }

    /**
     * True only on an offset step whose own axis is set to CENTER, so a centred left/right offset
     * does not affect the front/back step.
     */
    val showDefaultValue: Boolean
        get() = when (vehicleStep) {
            is VehicleStep.Offset.LeftRightOffset -> {
                asbInstallationEntity.leftRightOffsetPosition == OffsetPosition.CENTER
            }

            is VehicleStep.Offset.FrontBackOffset -> {
                asbInstallationEntity.frontBackOffsetPosition == OffsetPosition.CENTER
            }

            else -> false
        }

    val installationType: InstallationType get() = asbInstallationEntity.installationType

    /**
     * Requires all three: a roof controller, a ONE_DEVICE installation, and the front/back offset
     * step.
     */
    val isBackOffsetEnabled: Boolean
        get() {
            return asbInstallationEntity.controllerPlacement == ControllerPlacement.ROOF &&
                    installationType == InstallationType.ONE_DEVICE &&
                    vehicleStep is VehicleStep.Offset.FrontBackOffset
        }

    /**
     * DUAL_KIT shows the buttons on every step; ONE_DEVICE shows them only where
     * isBackOffsetEnabled holds.
     */
    val isPositionButtonsEnabled: Boolean
        get() = installationType == InstallationType.DUAL_KIT || isBackOffsetEnabled

    /**
     * Maps each brand to its distinct model names, with brands in order of first appearance; for
     * example, entries (A,x), (A,x), (B,y) give A to [x] and B to [y].
     */
    private val brandToModelsMap: Map<String, List<String>>
        get() = if (vehicleDetailsEntity.isCan.asBoolean()) {
            // When isCan reads as true through asBoolean, entries without a handshake are dropped,
            // so a brand whose entries all lack one disappears.
            refBooksList
                .filter { it.handshake != null }
                .groupBy { it.brand }
                .mapValues { (_, models) -> models.map { it.model }.distinct() }
        } else {
            refBooksList
                .groupBy { it.brand }
                .mapValues { (_, models) -> models.map { it.model }.distinct() }
        }

    /**
     * Rebuilds the whole map on each read, so it follows the current refBooksList and isCan.
     */
    val brands get() = brandToModelsMap.keys.distinct()
    /**
     * A brand that is not in the map, including one filtered out for CAN, yields an empty list.
     */
    val models get() = brandToModelsMap.get(vehicleDetailsEntity.brand) ?: emptyList()
}

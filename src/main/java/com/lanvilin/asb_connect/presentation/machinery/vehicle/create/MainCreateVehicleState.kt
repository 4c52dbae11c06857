/*
 * Holds the view state of the short vehicle-creation flow: the vehicle being edited, the current
 * step and the reference book entries. Every other property is a getter that is recomputed from
 * these three fields on each read. The getters pick the measurement that belongs to the current
 * step and allow continuing only when that value is inside its validation range. They also derive
 * brand and model choices from the refbook.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.android_components.mvi.IViewState

data class MainCreateVehicleState(
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val step: ShortVehicleStep = ShortVehicleStep.MachineryType,
    val refBooksList: List<VehicleRefbookEntity> = emptyList()
) : IViewState {
    val name get() = vehicleDetailsEntity.name
    val lengthUnits: LengthUnits get() = vehicleDetailsEntity.lengthUnits
    /**
     * The indicator shows on the summary and on every measurement step.
     */
    val isIndicatorVisible
        get() = when (step) {
            is ShortVehicleStep.Summary,
            is ShortVehicleStep.VehicleMeasurements -> true
            else -> false
        }

    /**
     * Non-measurement steps have no single edited value, so they yield null.
     */
    val currentValue get() = when (step) {
        is ShortVehicleStep.VehicleMeasurements.WheelBase -> vehicleDetailsEntity.wheelBase
        is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> vehicleDetailsEntity.coverageWidth
        is ShortVehicleStep.VehicleMeasurements.WheelAngle -> vehicleDetailsEntity.averageWheelAngle
        else -> null
    }
    /**
     * Only the three measurement steps can block continuing; each one requires its value to be
     * inside the matching use-case range.
     */
    val isContinueEnabled
        get(): Boolean = when (step) {
            is ShortVehicleStep.MachineryType,
            is ShortVehicleStep.Details,
            is ShortVehicleStep.Summary,
            is ShortVehicleStep.Complete -> true
            is ShortVehicleStep.VehicleMeasurements.WheelBase -> {
                // The range is chosen by the vehicle's length units, so a change of units changes
                // which wheel base values pass.
                ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(vehicleDetailsEntity.lengthUnits)
                    .contains(vehicleDetailsEntity.wheelBase)
            }
            is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> {
                ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(vehicleDetailsEntity.lengthUnits)
                    .contains(vehicleDetailsEntity.coverageWidth)
            }
            is ShortVehicleStep.VehicleMeasurements.WheelAngle -> {
                ValidateVehicleDetailsEntityUseCase.angleRange
                    .contains(vehicleDetailsEntity.averageWheelAngle)
            }
        }

    // CAN vehicles only offer refbook entries that have a handshake
    private val brandToModelsMap
        get() = refBooksList
            .asSequence()
            .filter { vehicleDetailsEntity.isCan.asBoolean() && it.handshake != null || !vehicleDetailsEntity.isCan.asBoolean() }
            .groupBy { it.brand }
            .mapValues { it.value.map { model -> model.model }.distinct() }

    val brands get() = brandToModelsMap.keys.distinct()
    /**
     * Holds the models of the selected brand, or an empty list when that brand has no entry. For
     * example, refbook entries (A,X), (A,X), (A,Y) and (B,Z) give brands A and B, and brand A
     * gives models X and Y.
     */
    val models get() = brandToModelsMap[vehicleDetailsEntity.brand].orEmpty()

}

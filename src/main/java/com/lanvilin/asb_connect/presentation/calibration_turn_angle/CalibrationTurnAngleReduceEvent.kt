/*
 * Defines the state transitions for the turn-angle calibration screen. Each event carries one new
 * value, and its reduce returns a copy of the previous CalibrationTurnAngleState with only the
 * matching fields replaced. The events do not depend on each other's order, except that a
 * coefficient update only takes effect once vehicle details are present.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class CalibrationTurnAngleReduceEvent : IReduceEvent<CalibrationTurnAngleState> {

    data class UpdateProgressState(val progressState: CalibrationTurnAngleState.ProgressState) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState) = previousState.copy(
            progressState = progressState
        )
    }

    data class UpdateLeftAngle(val leftAngle: Double) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState) = previousState.copy(
            leftAngle = leftAngle
        )
    }

    data class UpdateRightAngle(val rightAngle: Double) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState) = previousState.copy(
            rightAngle = rightAngle
        )
    }

    data class UpdateAngleCoefficient(val coefficient: Double) : CalibrationTurnAngleReduceEvent() {
        /**
         * If no vehicle details have been loaded yet, the safe call leaves vehicleDetailsEntity
         * null, so the coefficient is dropped rather than stored; UpdateVehicleDetailsEntity must
         * be reduced first.
         */
        override fun reduce(previousState: CalibrationTurnAngleState) = previousState.copy(
            vehicleDetailsEntity = previousState.vehicleDetailsEntity?.copy(
                angleCoefficient = coefficient,
            )
        )
    }

    data class UpdateVehicleDetailsEntity(val vehicleDetailsEntity: VehicleDetailsEntity) : CalibrationTurnAngleReduceEvent() {
        /**
         * Loading vehicle details also resets progress to Idle, tagged with the vehicle's type, so
         * it replaces any progress state set before it.
         */
        override fun reduce(previousState: CalibrationTurnAngleState) = previousState.copy(
            progressState = CalibrationTurnAngleState.ProgressState.Idle(vehicleDetailsEntity.type),
            vehicleDetailsEntity = vehicleDetailsEntity
        )
    }

    data class UpdateAsbInstallationEntity(val asbInstallationEntity: ASBInstallationEntity) : CalibrationTurnAngleReduceEvent() {
        override fun reduce(previousState: CalibrationTurnAngleState) = previousState.copy(
            asbInstallationEntity = asbInstallationEntity
        )
    }

}

/*
 * Inputs of the vehicle setup wizard. MoveTo steps back, forward, or to a step given by an Int id.
 * UpdateMeasurements sets the controller placement, the side of each offset, or the current
 * parameter's number. UpdateDetails carries one field change each, with text fields still as
 * entered Strings. SaveProfile and OnCompleteClick end the flow, the first with the name to save
 * under.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MainVehicleEvent : IViewEvent {
    object Load : MainVehicleEvent()
    object Close : MainVehicleEvent()

    sealed class MoveTo : MainVehicleEvent() {
        object PreviousStep : MoveTo()
        object NextStep : MoveTo()
        /**
         * Unlike the short creation flow, which jumps by a ShortVehicleStep, this jump takes a
         * plain Int step id.
         */
        data class Step(val vehicleStepId: Int) : MoveTo()
    }

    sealed class UpdateMeasurements : MainVehicleEvent() {
        data class Placement(val controllerPlacement: ControllerPlacement) : UpdateMeasurements()
        data class LeftRightOffsetPosition(val offsetPosition: OffsetPosition) : UpdateMeasurements()
        data class FrontBackOffsetPosition(val offsetPosition: OffsetPosition) : UpdateMeasurements()
        /**
         * Carries only the number, so the parameter it sets must be known from the wizard's
         * current step.
         */
        data class Parameter(val value: Double) : UpdateMeasurements()
    }

    sealed class UpdateDetails : MainVehicleEvent() {
        data class UpdateVehicleType(val type: VehicleType) : UpdateDetails()
        /** [isAdapterValue]: picked from the suggestion list rather than typed. */
        data class Brand(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Model(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Name(val value: String) : UpdateDetails()
        data class Year(val value: String) : UpdateDetails()
        data class UpdateDriveType(val type: DriveType) : UpdateDetails()
    }

    /**
     * Unlike the bare Save events of the edit screens, this carries the profile name the user
     * typed.
     */
    data class SaveProfile(val profileName: String) : MainVehicleEvent()

    data class OnCompleteClick(val isClose: Boolean) : MainVehicleEvent()
}

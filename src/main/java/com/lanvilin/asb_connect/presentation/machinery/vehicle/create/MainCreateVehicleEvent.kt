/*
 * Inputs of the short vehicle creation flow, as one closed set of commands. MoveTo moves one step
 * forward or back, or jumps straight to a given ShortVehicleStep. Each UpdateDetails case carries
 * a single field change with its value as entered, so Year arrives as a String rather than a
 * number.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MainCreateVehicleEvent : IViewEvent {
    object Load : MainCreateVehicleEvent()
    /**
     * Save carries no data, so what gets saved is whatever the earlier UpdateDetails events have
     * built up.
     */
    object Save : MainCreateVehicleEvent()
    object OnClose : MainCreateVehicleEvent()
    object CheckPowerSteerProfile : MainCreateVehicleEvent()

    sealed class MoveTo : MainCreateVehicleEvent() {
        object NextStep : MoveTo()
        object PreviousStep : MoveTo()
        data class Step(val step: ShortVehicleStep) : MoveTo()
    }

    sealed class UpdateDetails : MainCreateVehicleEvent() {
        data class UpdateVehicleType(val type: VehicleType) : UpdateDetails()
        data class UpdateDriveType(val type: DriveType) : UpdateDetails()
        /** [isAdapterValue]: picked from the suggestion list rather than typed. */
        data class Brand(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Model(val value: String, val isAdapterValue: Boolean) : UpdateDetails()
        data class Name(val value: String) : UpdateDetails()
        data class Year(val value: String) : UpdateDetails()
        /** The value of the measurement the current step asks for. */
        data class VehicleMeasurementsValues(val value: Double) : UpdateDetails()
    }
}

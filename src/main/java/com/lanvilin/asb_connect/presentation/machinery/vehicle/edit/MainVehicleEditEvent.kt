/*
 * Inputs of the vehicle edit screen, split by tab. There are bare commands to load, save, delete,
 * reload the profiles and close. Details carries one field change each, with text fields still as
 * entered Strings. Measurement picks a measurement row and then sets its value, offset side or
 * wheel coefficients. EditSectionParameters edits the implement sections, either all at once
 * through width and disengage settings, or one section at a time through the selected number and
 * panel type.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MainVehicleEditEvent : IViewEvent {
    object Load : MainVehicleEditEvent()
    object Save : MainVehicleEditEvent()
    object Delete : MainVehicleEditEvent()
    object ReloadProfiles : MainVehicleEditEvent()
    object Close : MainVehicleEditEvent()

    data class DeleteProfile(val asbInstallationEntity: ASBInstallationEntity) : MainVehicleEditEvent()

    sealed class Details : MainVehicleEditEvent() {
        data class UpdateVehicleType(val type: VehicleType) : Details()
        data class Name(val value: String) : Details()
        data class Brand(val value: String) : Details()
        data class Model(val value: String) : Details()
        data class Year(val value: String) : Details()
        data class UpdateDriveType(val type: DriveType) : Details()
        data class Isobus(val value: Boolean) : Details()
        /**
         * The value is nullable, so a selection can be cleared as well as set. OperationType below
         * works the same way.
         */
        data class ImplementType(val value: Int?) : Details()
        data class OperationType(val value: Int?) : Details()
        data class UpdateHitchType(val hitchType: HitchType) : Details()
        data class UpdateReverseType(val isReverse: Boolean) : Details()
    }

    sealed class Measurement : MainVehicleEditEvent() {
        /**
         * UpdateMeasurement and UpdateOffsetPosition carry no row, so which measurement they
         * change has to come from the row selected here.
         */
        data class SelectItem(val item: MeasurementType) : Measurement()
        data class UpdateMeasurement(val value: Double) : Measurement()
        data class UpdateOffsetPosition(val value: OffsetPosition) : Measurement()
        /**
         * Both wheel coefficients arrive together in one event, so one is never applied without
         * the other.
         */
        data class UpdateWheelCoeffs(val asymmetricity: Double, val steerScale: Double) : Measurement()
    }

    /**
     * MainVehicleEditState.showSectionTab shows the tab for these edits only for a TRAILER with
     * sections.
     */
    sealed class EditSectionParameters : MainVehicleEditEvent() {
        data class UpdateAllSectionsWidth(val value: Double) : EditSectionParameters()
        data class TryUpdateAllSectionsWidth(val value: Double) : EditSectionParameters()
        data class UpdateSectionDisengageDistance(val value: Double) : EditSectionParameters()
        /**
         * A whole-number percentage; MainVehicleEditState.getPercentageRange gives its limits as
         * 0.0 to 100.0.
         */
        data class UpdateSectionDisengagePercentage(val value: Int) : EditSectionParameters()
        data class UpdateSectionValue(val value: SectionEntity) : EditSectionParameters()
        /**
         * MainVehicleEditState.getSectionAmountRange gives the limits for this count as 2.0 to
         * 32.0.
         */
        data class UpdateSectionsAmount(val value: Int) : EditSectionParameters()
        data class UpdateSelectedSectionNumber(val value: Int) : EditSectionParameters()
        data class UpdateSelectedSectionMeasurementType(val value: SectionEditType) : EditSectionParameters()
    }
}

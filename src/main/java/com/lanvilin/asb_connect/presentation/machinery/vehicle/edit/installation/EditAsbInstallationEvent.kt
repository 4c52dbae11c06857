/*
 * Inputs of the installation edit screen: four bare commands, plus Measurements. Measurements
 * picks a ParameterType row, then sets its number or offset side, or renames the profile.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class EditAsbInstallationEvent : IViewEvent {
    object Load : EditAsbInstallationEvent()
    object Save : EditAsbInstallationEvent()
    object Delete : EditAsbInstallationEvent()
    object Close : EditAsbInstallationEvent()

    sealed class Measurements : EditAsbInstallationEvent() {
        data class UpdateSelectedItem(val type: ParameterType) : Measurements()
        data class UpdateOffsetPosition(val offsetPosition: OffsetPosition) : Measurements()
        /**
         * Carries only a number, so the parameter it sets must come from the selected row.
         */
        data class UpdateValue(val value: Double) : Measurements()
        data class UpdateProfileName(val name: String) : Measurements()
    }
}

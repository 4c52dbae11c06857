/*
 * Closed set of user and loading actions for the installation-selection screen, so a `when` over
 * them can be exhaustive. The data objects carry no payload, and the data classes carry the chosen
 * profile, vehicle or initial data.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SelectInstallationEvent: IViewEvent {
    data class SelectProfile(val profile: ASBInstallationEntity): SelectInstallationEvent()

    /**
     * Carries the profile the delete action targets, separately from SelectProfile, so handlers
     * can tell the two apart.
     */
    data class OnDeleteClick(val profile: ASBInstallationEntity): SelectInstallationEvent()

    data object OnContinuePortraitClick: SelectInstallationEvent()

    data object OnAddPortraitClick: SelectInstallationEvent()

    data object OnGoBackClick: SelectInstallationEvent()

    data object OnContinueClick: SelectInstallationEvent()

    data class SelectVehicle(val selectedVehicle: VehicleDetailsEntity): SelectInstallationEvent()

    data class LoadResultSaving(val initialData: ScreenInitialData): SelectInstallationEvent()

    data object Load: SelectInstallationEvent()
}

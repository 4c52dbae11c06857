/*
 * Holds the immutable state of the screen for picking a vehicle and one of its installation
 * profiles, and the list controllers read it to build their rows. The selections and the upload
 * flag decide whether the user can continue.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class SteerReadyProfileState(
    val installationScreen: SelectInstallationScreen,
    val vehiclesWithProfiles: Map<VehicleDetailsEntity, List<ASBInstallationEntity>> = mapOf(),
    val selectedVehicle: VehicleDetailsEntity? = null,
    val selectedProfile: ASBInstallationEntity? = null,
    val isUploadingData: Boolean = false,
    val steerReadyInitialData: SteerReadyInitialData = SteerReadyInitialData()
) : IViewState {
    /**
     * Vehicles mode needs only a chosen vehicle, while Profiles and All also need a profile. The
     * when has no else branch, so any new screen value must be handled here.
     */
    val isContinueEnabled
        get() = when (installationScreen) {
            SelectInstallationScreen.Vehicles -> selectedVehicle != null
            SelectInstallationScreen.Profiles, SelectInstallationScreen.All ->
                selectedVehicle != null && selectedProfile != null
        }
}

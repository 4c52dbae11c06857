package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class SelectInstallationState(
    val installationScreen: SelectInstallationScreen,
    val initialData: ScreenInitialData,
    val vehiclesWithProfiles: Map<VehicleDetailsEntity, List<ASBInstallationEntity>> = emptyMap(),
    val selectedVehicle: VehicleDetailsEntity? = null,
    val selectedProfile: ASBInstallationEntity? = null,
    /** Set once the vehicles and their profiles have been loaded. */
    val showProfileIcons: Boolean = false,
    val isSteerReady: Boolean = false,
    /** A profile is being activated and sent to the device. */
    val isLoading: Boolean = false,
) : IViewState {

    val isLoaded: Boolean get() = showProfileIcons

    val isUploadingDataToDevice: Boolean get() = isLoading

    val isSteerReadyType: Boolean get() = isSteerReady

    val selectedVehicleId: Int? get() = selectedVehicle?.id

    /** The vehicle list needs a vehicle; the profile lists need a profile. */
    val isContinueEnabled: Boolean
        get() = !isLoading && when (installationScreen) {
            SelectInstallationScreen.Vehicles -> selectedVehicle != null
            SelectInstallationScreen.All,
            SelectInstallationScreen.Profiles -> selectedVehicle != null && selectedProfile != null
        }
}

/*
 * Drives a two-step picker in which the user chooses a vehicle and then one of its ASB
 * installation profiles, then activates that profile on the device. Loads fill state with a map
 * from each vehicle to its installations and keep or restore the selection by id. The selection is
 * then followed by scroll actions so the lists show the chosen items. The screen mode (All,
 * Vehicles or Profiles) decides what back, continue and add do. Errors, navigation and scrolling
 * leave through single actions, while the state holds the data and the uploading flag.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.connection.contract.VehicleProfilesInfo
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * The starting screen depends on isPhone, and every later switch back to the vehicles step uses
 * the same getVehiclesScreen(isPhone) call, so the form factor is fixed for the view model's life.
 */
class SteerReadyProfileViewModel(
    private val isPhone: Boolean,
    private val getVehiclesEntitiesWithRelatedInstallationsUseCase: GetVehiclesEntitiesWithRelatedInstallationsUseCase,
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
    private val setTiltCompensationParamToASB: SetTiltCalibrationToAsbUseCase,
    private val getTiltCompensationEntityFromDBUseCase: GetTiltCompensationEntityFromDBUseCase,
): BaseMviViewModel<SteerReadyProfileState, SteerReadyProfileEvent, SteerReadyProfileSingleAction>(
    SteerReadyProfileState(installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone))
) {

    /**
     * Two continue events share one handler, so the screen mode, not the event, decides whether
     * continue advances or proceeds.
     */
    override fun handleEvent(event: SteerReadyProfileEvent) {
        when (event) {
            is SteerReadyProfileEvent.Load -> loadVehiclesInfo()
            is SteerReadyProfileEvent.LoadResultSaving -> loadResultFromSaving(event.initialData)
            is SteerReadyProfileEvent.SelectVehicle -> handleSelectVehicle(event)
            is SteerReadyProfileEvent.SelectProfile -> handleSelectProfile(event)
            is SteerReadyProfileEvent.OnDeleteClick -> onDeleteAsbProfile(event.profile)
            is SteerReadyProfileEvent.OnGoBackClick -> onGoBackClickHandle()
            is SteerReadyProfileEvent.OnContinueClick -> onContinueClickHandle()
            is SteerReadyProfileEvent.OnAddPortraitClick -> handleOnAddPortraitClick()
            SteerReadyProfileEvent.OnContinuePortraitClick -> onContinueClickHandle()
        }
    }

    /**
     * Runs in a coroutine because it must wait for the state update before scrolling.
     */
    private fun handleSelectVehicle(event: SteerReadyProfileEvent.SelectVehicle) {
        viewModelScope.launch {
            setState {
                // Reselecting the current vehicle keeps its profile choice. A new vehicle gets the
                // profile whose isActive is set, or null when none is active or the vehicle has no
                // entry.
                if (it.selectedVehicle != event.selectedVehicle) {
                    it.copy(
                        selectedVehicle = event.selectedVehicle,
                        selectedProfile = getCurrentState().vehiclesWithProfiles[event.selectedVehicle]
                            ?.find { it.isActive }
                    )
                } else {
                    it
                }
            }.join()
            // After the join, the scroll helper reads the new vehicle and profile.
            sendScrollProfileEventIfNeed()
        }
    }

    private fun handleSelectProfile(event: SteerReadyProfileEvent.SelectProfile) {
        setState {
            // Picking the already selected profile returns the same state unchanged.
            if (it.selectedProfile != event.profile) {
                it.copy(selectedProfile = event.profile)
            } else {
                it
            }
        }
    }

    /**
     * Stores the vehicle and installation ids from the save screen before reloading. The reload
     * flag then makes those ids win over whatever was selected before.
     */
    private fun loadResultFromSaving(
        vehicleInfo: VehicleProfilesInfo
    ) {
        setState {
            it.copy(
                steerReadyInitialData = SteerReadyInitialData(
                    vehicleInfo.vehicleId,
                    vehicleInfo.asbInstallationId
                )
            )
        }
        // This relies on the state update above being seen by the reload's setState, which reads
        // steerReadyInitialData.
        loadVehiclesInfo(byResultFromSaving = true)
    }

    private fun loadVehiclesInfo(
        byResultFromSaving: Boolean = false
    ) {
        viewModelScope.launch {
            val result =
                getVehiclesEntitiesWithRelatedInstallationsUseCase.invoke(VehicleType.VEHICLE)
            if (result.isSuccess) {
                val list = result.getOrThrow()
                setState {
                    val initiallySelectedVehicleId = it.steerReadyInitialData.vehicleId
                    val initiallySelectedAsbInstallationId = it.steerReadyInitialData.asbInstallationID

                    val selectedVehicle = it.selectedVehicle

                    // Keep the current selection unless the data comes from a saving result
                    val vehicle = if (selectedVehicle != null && !byResultFromSaving) {
                        list.keys.find { it.id == selectedVehicle.id }
                    }
                    else if (initiallySelectedVehicleId != null) {
                        list.keys.find { it.id == initiallySelectedVehicleId }
                    } else {
                        null
                    }

                    val selectedProfile = it.selectedProfile

                    // Profile choice example: after a normal reload, a selected profile with id 7
                    // is kept only if vehicle still lists id 7, else null. After a save, the
                    // stored installation id is looked up instead.
                    val profile = if (vehicle != null && selectedProfile != null && !byResultFromSaving) {
                        list[vehicle]?.find { it.id == selectedProfile.id }
                    }
                    else if (vehicle != null && initiallySelectedAsbInstallationId != null){
                        list[vehicle]?.find { it.id == initiallySelectedAsbInstallationId }
                    } else if (vehicle != null && initiallySelectedAsbInstallationId == null){
                        // With no stored installation id, the vehicle's first profile is chosen,
                        // or null if its list is empty.
                        list[vehicle]?.firstOrNull()
                    }
                    else {
                        null
                    }

                    it.copy(
                        installationScreen = if(profile != null && byResultFromSaving) {
                            SelectInstallationScreen.getProfilesScreen(isPhone)
                        } else if (!byResultFromSaving) {
                            it.installationScreen
                        } else {
                            SelectInstallationScreen.getVehiclesScreen(isPhone)
                        },
                        vehiclesWithProfiles = list,
                        selectedVehicle = vehicle,
                        selectedProfile = profile,
                    )
                }.join()
                // Vehicle scroll is sent and joined before profile scroll, so both lists move in a
                // fixed order.
                sendScrollVehicleEventIfNeed()
                sendScrollProfileEventIfNeed()
            }
            // On failure the state is left as it was and only an error is shown.
            result.onFailure {
                sendSingleAction { SteerReadyProfileSingleAction.ShowError(it) }
            }
        }
    }

    /**
     * Without a selected profile this does nothing, not even the uploading flag.
     */
    private fun proceedWithProfile() {
        val profile = getCurrentState().selectedProfile ?: return
        viewModelScope.launch {
            setState { it.copy(isUploadingData = true) }
            val result =
                activateAndSendAsbInstallationUseCase(profile)
            // Calibrated profiles get their stored tilt compensation sent to the ASB first
            val needToProceedProfile = (profile.installationType == InstallationType.ONE_DEVICE && profile.isCalibrated) ||
                    (profile.installationType == InstallationType.DUAL_KIT && profile.isHeadingCalibrated && profile.isCalibrated )
            // Example: ONE_DEVICE with isCalibrated true sends tilt data. DUAL_KIT with
            // isCalibrated true but isHeadingCalibrated false skips it and proceeds directly. If
            // reading the stored tilt entity fails, the profile still proceeds.
            if (result.isSuccess && needToProceedProfile) {
                val tiltResult = getTiltCompensationEntityFromDBUseCase(profile.id)
                if (tiltResult.isSuccess) {
                    setTiltCompensationParamToASB(tiltResult.getOrThrow())
                }
                setState { it.copy(isUploadingData = false) }
                sendSingleAction { SteerReadyProfileSingleAction.ProceedInstallation(profile) }
            } else if (result.isSuccess) {
                setState { it.copy(isUploadingData = false) }
                sendSingleAction { SteerReadyProfileSingleAction.ProceedInstallation(profile) }
            }
            // Activation failure clears the uploading flag and shows the error without navigating.
            result.onFailure {
                setState { it.copy(isUploadingData = false) }
                sendSingleAction { SteerReadyProfileSingleAction.ShowError(it) }
            }
        }
    }

    /**
     * A successful delete reloads with the current selection. If the deleted profile was selected,
     * its id is no longer found, so the profile selection becomes null.
     */
    private fun onDeleteAsbProfile(profile: ASBInstallationEntity) = viewModelScope.launch{
        val result =
            deleteAsbInstallationUseCase(profile)
        if (result.isSuccess) {
            loadVehiclesInfo()
        }
        result.onFailure {
            sendSingleAction { SteerReadyProfileSingleAction.ShowError(it) }
        }
    }

    /**
     * Back leaves the flow from All or Vehicles, but from Profiles it only returns to the vehicles
     * step.
     */
    private fun onGoBackClickHandle() {
        when (getCurrentState().installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Vehicles -> {
                sendSingleAction { SteerReadyProfileSingleAction.GoBack }
            }

            SelectInstallationScreen.Profiles -> {
                setState {
                    it.copy(
                        installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone)
                    )
                }
            }
        }
    }

    /**
     * Continue proceeds from All or Profiles, while from Vehicles it only advances to the profiles
     * step without touching the device.
     */
    private fun onContinueClickHandle() {
        when (getCurrentState().installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Profiles -> {
                proceedWithProfile()
            }

            SelectInstallationScreen.Vehicles -> {
                setState {
                    it.copy(
                        installationScreen = SelectInstallationScreen.getProfilesScreen(isPhone)
                    )
                }
            }
        }
    }

    /**
     * The index comes from the iteration order of the map's keys, which is the order the lists are
     * shown in.
     */
    private suspend fun sendScrollVehicleEventIfNeed() {
        val selectedVehicle = getCurrentState().selectedVehicle
        if (selectedVehicle != null) {
            val index = getCurrentState().vehiclesWithProfiles.keys.indexOf(selectedVehicle)
            sendSingleAction { SteerReadyProfileSingleAction.ScrollToSelectedVehicle(index) }.join()
        }
    }

    private suspend fun sendScrollProfileEventIfNeed() {
        val selectedProfile = getCurrentState().selectedProfile
        val selectedVehicle = getCurrentState().selectedVehicle
        if (selectedVehicle != null && selectedProfile != null) {
            // Index is null when the selected vehicle has no entry in the map, and then no profile
            // scroll is sent.
            val index = getCurrentState().vehiclesWithProfiles[selectedVehicle]?.indexOf(selectedProfile)
            if (index != null) {
                sendSingleAction { SteerReadyProfileSingleAction.ScrollToSelectedProfile(index) }.join()
            }
        }
    }

    /**
     * Add opens vehicle creation from All or Vehicles and profile creation from the profiles step.
     */
    private fun handleOnAddPortraitClick() {
        when(getCurrentState().installationScreen) {
            SelectInstallationScreen.All, SelectInstallationScreen.Vehicles -> {
                sendSingleAction { SteerReadyProfileSingleAction.ShowCreateVehicleScreen }
            }
            SelectInstallationScreen.Profiles -> {
                sendSingleAction { SteerReadyProfileSingleAction.ShowCreateProfileScreen }
            }
        }
    }
}

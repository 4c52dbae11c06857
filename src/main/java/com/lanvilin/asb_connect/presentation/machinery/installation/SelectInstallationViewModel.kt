/*
 * A view model for choosing a vehicle and then one of its installations. UI events enter through
 * handleEvent, which replaces the immutable state through setState copies and emits one-shot
 * actions for navigation, scrolling and errors. Loading fetches vehicles with their installations
 * and a steer-ready flag, then re-resolves the selection by id against the fresh data. Continuing
 * validates measurements, activates the installation, may push tilt compensation, and then
 * proceeds or finishes depending on the owner stored in initialData. Scroll actions are sent only
 * after the setState job is joined, so they read the updated selection.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.MeasurementValidation
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * isPhone is passed to the screen factories, so it decides which screen variant is shown. The
 * first state always opens the vehicles screen with the given initial data.
 */
class SelectInstallationViewModel(
	private val isPhone: Boolean,
	private val screenInitialData: ScreenInitialData,
	private val checkIsProfileSelectedUseCase: CheckIsSteerReadyDeviceUseCase,
	private val getVehiclesEntitiesWithRelatedInstallationsUseCase: GetVehiclesEntitiesWithRelatedInstallationsUseCase,
	private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
	private val setTiltCompensationParamToASB: SetTiltCalibrationToAsbUseCase,
	private val getTiltCompensationEntityFromDBUseCase: GetTiltCompensationEntityFromDBUseCase,
	private val validateProfilesMeasurementsUseCase: ValidateProfilesMeasurementsUseCase,
	private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase
) : BaseMviViewModel<SelectInstallationState, SelectInstallationEvent, SelectInstallationAction>(
	SelectInstallationState(
		installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone),
		initialData = screenInitialData
	)
) {

	override fun handleEvent(event: SelectInstallationEvent) {
		when (event) {
			SelectInstallationEvent.Load -> loadVehiclesInfo()
			is SelectInstallationEvent.LoadResultSaving -> {
				// Stores the returned ids and reloads with updateFromResult set, so these ids
				// override the current selection.
				setResultInitialScreenData(event.initialData.selectedProfileId, event.initialData.selectedVehicleId)
			}
			is SelectInstallationEvent.SelectVehicle -> handleSelectVehicle(event)
			is SelectInstallationEvent.SelectProfile -> handleSelectProfile(event)
			SelectInstallationEvent.OnContinueClick -> handleOnContinueClick()
			SelectInstallationEvent.OnGoBackClick -> handleOnGoBackClick()
			SelectInstallationEvent.OnContinuePortraitClick -> handleOnContinuePortraitClick()
			SelectInstallationEvent.OnAddPortraitClick -> handleOnAddPortraitClick()
			is SelectInstallationEvent.OnDeleteClick -> handleOnDeleteClick(event.profile)
		}
	}

	private fun handleSelectVehicle(event: SelectInstallationEvent.SelectVehicle) {
		viewModelScope.launch {
			setState {
				// Choosing a different vehicle selects its first active installation, or null if
				// it has none or isn't in the map. Choosing the same vehicle again keeps the
				// current profile.
				if (selectedVehicle != event.selectedVehicle) {
					copy(
						selectedVehicle = event.selectedVehicle,
						selectedProfile = getCurrentState().vehiclesWithProfiles[event.selectedVehicle]?.firstOrNull { it.isActive }
					)
				} else {
					this
				}
			}.join()
			sendScrollProfileEventIfNeed()
		}
	}

	private fun handleSelectProfile(event: SelectInstallationEvent.SelectProfile) {
		setState {
			// Returning this for the same profile leaves the state as it is.
			if (selectedProfile != event.profile) {
				copy(
					selectedProfile = event.profile
				)
			} else {
				this
			}
		}
	}

	private fun handleOnContinueClick() {
		// On the vehicles screen, Continue only moves to the profiles screen. On All and Profiles
		// it tries to apply the selected installation.
		when (getCurrentState().installationScreen) {
			SelectInstallationScreen.Vehicles -> goToProfilesScreen()
			SelectInstallationScreen.All, SelectInstallationScreen.Profiles -> proceedWithProfile()
		}
	}

	private fun handleOnContinuePortraitClick() {
		// In portrait with no vehicle selected, Continue opens vehicle creation instead.
		if (getCurrentState().selectedVehicle == null) {
			sendSingleAction { SelectInstallationAction.ShowCreateVehicleScreen }
		} else {
			handleOnContinueClick()
		}
	}

	private fun handleOnAddPortraitClick() {
		when (getCurrentState().installationScreen) {
			SelectInstallationScreen.All, SelectInstallationScreen.Vehicles -> sendSingleAction {
				SelectInstallationAction.ShowCreateVehicleScreen
			}
			SelectInstallationScreen.Profiles -> {
				// Profile creation needs a vehicle id, so when selectedVehicleId is null nothing
				// is sent.
				getCurrentState().selectedVehicleId?.run {
					sendSingleAction {SelectInstallationAction.ShowCreateProfileScreen(this)}
				}
			}
		}
	}

	private fun goToProfilesScreen() {
		setState {
			copy(
				installationScreen = SelectInstallationScreen.getProfilesScreen(isPhone)
			)
		}
	}

	private fun handleOnGoBackClick() {
		// Going back from the vehicle list leaves the screen, with Close or Finish depending on
		// the owner. Going back from profiles returns to the vehicle list.
		when (getCurrentState().installationScreen) {
			SelectInstallationScreen.Vehicles, SelectInstallationScreen.All -> {
				when (getCurrentState().initialData.owner){
					FragmentOwner.DASHBOARD -> {
						//Close this screen
						sendSingleAction { SelectInstallationAction.Close }
					}
					FragmentOwner.NAVIGATION -> {
						//Result in navigation
						sendSingleAction { SelectInstallationAction.Finish }
					}
				}
			}
			SelectInstallationScreen.Profiles -> {
				setState {
					copy(installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone))
				}
			}
		}
	}

	private fun loadVehiclesInfo(updateFromResult: Boolean = false) {
		viewModelScope.launch {
			val isSteerReady = checkIsProfileSelectedUseCase(Unit).getOrDefault(false)
			val newVehiclesProfilesResult = getVehiclesEntitiesWithRelatedInstallationsUseCase(VehicleType.VEHICLE)
			if (newVehiclesProfilesResult.isSuccess) {
				val newVehiclesWithProfiles = newVehiclesProfilesResult.getOrThrow()
				setState {
					val selectedVehicleInitial = initialData.selectedVehicleId
					val selectedProfileInitial = initialData.selectedProfileId
					// An existing selection is matched by id only. For example, if vehicle 5 was
					// selected and is missing from the fresh keys, the result is null, and there
					// is no fallback to the initial id. The initial id is used only when nothing
					// was selected or the reload comes from a returned result.
					val selectedVehicle =
						if(this.selectedVehicle != null && !updateFromResult) {
							newVehiclesWithProfiles.keys.find { it.id == this.selectedVehicle.id }
						} else if(selectedVehicleInitial != null) {
							newVehiclesWithProfiles.keys.find {it.id == selectedVehicleInitial}
						} else {
							null
						}
					// Profile resolution has three fallbacks: keep the current profile by id, then
					// use the initial profile id, then take the vehicle's first installation. That
					// first installation need not be active. Without a resolved vehicle the
					// profile is null.
					val selectedProfile =
						if(selectedVehicle != null && this.selectedProfile != null && !updateFromResult) {
							newVehiclesWithProfiles[selectedVehicle]?.find { it.id == this.selectedProfile.id }
						} else if (selectedVehicle != null && selectedProfileInitial != null) {
							newVehiclesWithProfiles[selectedVehicle]?.find { it.id == selectedProfileInitial }
						} else if (selectedVehicle != null && selectedProfileInitial == null) {
							newVehiclesWithProfiles[selectedVehicle]?.firstOrNull()
						} else {
							null
						}
					copy(
						vehiclesWithProfiles = newVehiclesWithProfiles,
						selectedVehicle = selectedVehicle,
						selectedProfile = selectedProfile,
						installationScreen = if(vehiclesWithProfiles.isEmpty()) {
							// vehiclesWithProfiles here is the receiver's map from before this
							// copy. The initial screen is therefore applied only while the earlier
							// state held no vehicles, such as on the first load.
							initialData.initialScreen
						} else installationScreen,
						showProfileIcons = true,
						isSteerReady = isSteerReady
					)
				}.join()
				// Runs after join, so the scroll positions come from the newly set selection.
				sendScrollVehicleEventIfNeed()
				sendScrollProfileEventIfNeed()
			}
			newVehiclesProfilesResult.exceptionOrNull()?.run {
				// A failed load leaves the state untouched and only reports the error.
				sendSingleAction { SelectInstallationAction.ShowError(this) }
			}
		}
	}

	private suspend fun sendScrollVehicleEventIfNeed() {
		getCurrentState().run {
			// The position is the vehicle's index in the map's key order. The join waits only when
			// a vehicle is selected.
			selectedVehicle?.let { vehicle ->
				val position = vehiclesWithProfiles.keys.indexOf(vehicle)
				sendSingleAction { SelectInstallationAction.ScrollToSelectedVehicle(position) }
			}
		}?.join()
	}

	private fun proceedWithProfile() {
		// Does nothing without both a selected profile and a selected vehicle.
		val selectedProfile = getCurrentState().selectedProfile ?: return
		val selectedVehicle = getCurrentState().selectedVehicle ?: return
		viewModelScope.launch {
			// Every setState below copies the receiver, so changes made meanwhile are kept and
			// only isLoading is updated.
			setState {
				copy(
					isLoading = true
				)
			}
			val validationResult =
				validateProfilesMeasurementsUseCase(
					selectedVehicle to selectedProfile
				)
			val measurementsValidation = validationResult.getOrNull()
			// Only DataNotValid stops the flow. A failed validation call gives null and the flow
			// goes on to activation.
			if (measurementsValidation is MeasurementValidation.DataNotValid) {
				setState {
					copy(
						isLoading = false
					)
				}
				sendSingleAction { SelectInstallationAction.ShowValidationErrorDialog(selectedProfile) }
				return@launch
			}
			// Tilt data is looked up only after activation succeeds.
			val result = activateAndSendAsbInstallationUseCase(selectedProfile)
			if (result.isSuccess) {
				// Tilt compensation is only sent to the ASB for calibrated installations
				if ((selectedProfile.installationType == InstallationType.ONE_DEVICE && selectedProfile.isCalibrated)
					||
					(selectedProfile.installationType == InstallationType.DUAL_KIT && selectedProfile.isHeadingCalibrated && selectedProfile.isCalibrated)
				) {
					val tiltCompensationEntityResult = getTiltCompensationEntityFromDBUseCase(selectedProfile.id)
					// If the tilt lookup fails, the send is skipped and the flow still goes on to
					// navigation.
					if (tiltCompensationEntityResult.isSuccess) {
						val tiltEntity = tiltCompensationEntityResult.getOrThrow()
						setTiltCompensationParamToASB(tiltEntity)
					}
				}
				//ALl good now we can navigate to dashboard or return to previous screen (navigation)
				setState {
					copy(
						isLoading = false
					)
				}
				// Dashboard owners proceed with the profile. Navigation owners finish with the ids
				// read from the state at this moment.
				when(getCurrentState().initialData.owner) {
					FragmentOwner.DASHBOARD -> {
						sendSingleAction { SelectInstallationAction.ProceedInstallation(selectedProfile) }
					}
					FragmentOwner.NAVIGATION -> {
						sendSingleAction { SelectInstallationAction.FinishWithResult(
							selectedVehicleId = getCurrentState().selectedVehicleId,
							selectedProfileId = getCurrentState().selectedProfile?.id
						) }
					}
				}
			} else {
				val exception = result.exceptionOrNull()
				// Loading is cleared before the error is shown.
				setState {
					copy(
						isLoading = false
					)
				}
				exception?.let { sendSingleAction { SelectInstallationAction.ShowError(it) } }
			}
		}
	}

	private suspend fun sendScrollProfileEventIfNeed() {
		val profile = getCurrentState().run {
			// A scroll is sent only when both a vehicle and a profile are selected and the vehicle
			// is a key in the map. indexOf gives -1 if the profile isn't in that list.
			selectedVehicle?.let { vehicle ->
				selectedProfile?.let { profile -> vehiclesWithProfiles[vehicle] to profile }
			}
		} ?: return
		val list = profile.first ?: return
		val profilePosition = list.indexOf(profile.second)
		sendSingleAction { SelectInstallationAction.ScrollToSelectedProfile(profilePosition) }.join()
	}

	/**
	 * installationId becomes selectedProfileId in the initial data.
	 */
	private fun setResultInitialScreenData(installationId: Int?, vehicleId: Int?) {
		setState {
			copy(
				initialData = initialData.copy(
					selectedProfileId = installationId,
					selectedVehicleId = vehicleId
				)
			)
		}
		loadVehiclesInfo(true)
	}

	private fun handleOnDeleteClick(profile: ASBInstallationEntity): Job {
		// Reloads only after a successful delete, keeping the selection by id. Deleting the
		// selected profile therefore leaves selectedProfile null after the reload.
		return viewModelScope.launch {
			val result = deleteAsbInstallationUseCase(profile)
			if (result.isSuccess) {
				loadVehiclesInfo()
			}
			val error = result.exceptionOrNull()
			error?.let { sendSingleAction { SelectInstallationAction.ShowError(it) } }
		}
	}
}

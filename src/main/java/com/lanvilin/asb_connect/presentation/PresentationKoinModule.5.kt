package com.lanvilin.asb_connect.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.can_communication.CanCommunicationViewModel
import com.lanvilin.asb_connect.presentation.machinery.MachineryViewModel
import com.lanvilin.asb_connect.presentation.machinery.VehicleSelectionMode
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.asb_connect.presentation.machinery.implement.details.ImplementDetailsViewModel
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationViewModel
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialogViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.extensions.isPortrait
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin view model definitions for the vehicle, machinery, installation and communication screens.
object PresentationKoinModule {
    /**
     * Every definition uses Koin's viewModel scope, so one instance is kept per
     * ViewModelStoreOwner and survives configuration changes until that owner is cleared.
     */
    private val vehicleProfileModule = module {
        // Parameters are destructured by position from parametersOf, so callers must pass the
        // vehicle id first and the deeplink flag second; a wrong order or count fails when the
        // view model is resolved.
        viewModel { (vehicleId: Int, isSteerReadyFromDeeplink: Boolean) ->
            val vehicleDetailsUseCase: GetVehicleDetailsEntityUseCase = get()
            MainVehicleViewModel(
                vehicleId = vehicleId,
                isSteerReadyFromDeeplink = isSteerReadyFromDeeplink,
                getVehicleDetailsEntityUseCase = vehicleDetailsUseCase,
                createNewAsbInstallationUseCase = get(),
                upsertVehicleDataUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                lengthConverter = get(),
                dynamicLogger = get(),
            )
        }

        viewModel { (vehicleId: Int) ->
            val stateHandle = get<SavedStateHandle>()
            val vehicleDetailsUseCase: GetVehicleDetailsEntityUseCase = get()
            val getActiveDeviceReceiverUseCase: GetActiveDeviceReceiverUseCase = get()
            val getPowersteerProfileListUseCase: GetPowersteerProfileListUseCase = get()
            val upsertVehicleDetailsUseCase = get<UpsertVehicleDetailsUseCase>()
            val deleteVehicleDataUseCase = get<DeleteVehicleDataUseCase>()
            val validateVehicleDetailsEntityUseCase = get<ValidateVehicleDetailsEntityUseCase>()
            val deleteAsbInstallationUseCase = get<DeleteAsbInstallationUseCase>()
            MainVehicleEditViewModel(
                savedStateHandle = stateHandle,
                vehicleId = vehicleId,
                getVehicleDetailsEntityUseCase = vehicleDetailsUseCase,
                getActiveDeviceReceiverUseCase = getActiveDeviceReceiverUseCase,
                getPowersteerProfileListUseCase = getPowersteerProfileListUseCase,
                upsertVehicleDetailsUseCase = upsertVehicleDetailsUseCase,
                deleteVehicleDataUseCase = deleteVehicleDataUseCase,
                validateVehicleDetailsEntityUseCase = validateVehicleDetailsEntityUseCase,
                deleteAsbInstallationUseCase = deleteAsbInstallationUseCase,
                getAlgorithmTypeUseCase = get(),
                getImplementTypeByIdUseCase = get(),
                getSectionsByImplementIdUseCase = get(),
                saveImplementSectionsUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                dynamicLogger = get(),
            )
        }

        // The installation type comes first and the vehicle type second, which is the reverse of
        // the constructor's argument order; callers follow the destructuring order, not the
        // constructor's.
        viewModel { (type: UpsertAsbInstallationType, vehicleType: VehicleType) ->
            EditAsbInstallationViewModel(
                vehicleType = vehicleType,
                upsertAsbInstallationType = type,
                getAsbInstallationUseCase = get(),
                createNewAsbInstallationUseCase = get(),
                upsertAsbInstallationUseCase = get(),
                deleteAsbInstallationUseCase = get(),
                validateAsbInstallationEntityUseCase = get(),
                checkRecentConnectionUseCase = get(),
                checkIsSteerReadyDeviceUseCase = get(),
                dynamicLogger = get(),
            )
        }

        viewModel {
            DialogProgressSettingsDialogViewModel(
                activateAndSendAsbInstallationUseCase = get(),
            )
        }

        // The vehicle type is passed before the selection mode; both are read by position from the
        // caller's parameters.
        viewModel { (vehicleType: VehicleType, vehicleSelectionMode: VehicleSelectionMode) ->
            MachineryViewModel(
                vehicleType = vehicleType,
                vehicleSelectionMode = vehicleSelectionMode,
                getVehicleEntityWithProperInfoUseCase = get(),
                deleteVehicleDataUseCase = get(),
                syncServerUseCase = get(),
                checkAsymmetricPremium = get(),
                checkIsSteerReadyDeviceUseCase = get(),
                syncRefbookVehicleUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
            )
        }

        viewModel {
            // Orientation is read once, when the view model is created, and is not refreshed when
            // the instance survives a rotation.
            val isPortrait = get<Context>().isPortrait()
            MainAddImplementViewModel(
                isPortrait = isPortrait,
                upsertVehicleDetailsUseCase = get(),
                getOperationTypeWithImplementUseCase = get(),
                saveImplementSectionsUseCase = get(),
                checkSectionControlPremiumUseCase = get(),
                savedStateHandle = get(),
                lengthConverter = get(),
            )
        }

        // Only the steer-ready flag comes from the caller; the saved state handle is resolved from
        // the owner, as for the edit screen.
        viewModel { (isSteerReady: Boolean) ->
            MainCreateVehicleViewModel(
                stateHandle = get(),
                isSteerReady = isSteerReady,
                upsertVehicleDetailsUseCase = get(),
                getActiveDeviceReceiverUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                dynamicLogger = get(),
                lengthConverter = get(),
            )
        }

        viewModel {
            ImplementDetailsViewModel(
                stateHandle = get(),
                getManufacturingYearsUseCase = get(),
            )
        }

        // As above, orientation is fixed at creation; the caller must pass a single
        // ScreenInitialData parameter.
        viewModel { (screenInitialData: ScreenInitialData) ->
            val isPortrait = get<Context>().isPortrait()
            SelectInstallationViewModel(
                isPortrait = isPortrait,
                initialData = screenInitialData,
                checkIsSteerReadyDeviceUseCase = get(),
                getVehiclesEntitiesWithRelatedInstallationsUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                setTiltCalibrationToAsbUseCase = get(),
                getTiltCompensationEntityFromDBUseCase = get(),
                validateProfilesMeasurementsUseCase = get(),
                deleteAsbInstallationUseCase = get(),
            )
        }

        viewModel {
            // Orientation is captured once here as well; this view model takes no caller
            // parameters.
            val isPortrait = get<Context>().isPortrait()
            SteerReadyProfileViewModel(
                isPortrait = isPortrait,
                getVehiclesEntitiesWithRelatedInstallationsUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                setTiltCalibrationToAsbUseCase = get(),
                getTiltCompensationEntityFromDBUseCase = get(),
                deleteAsbInstallationUseCase = get(),
            )
        }

        // Both parameters are Strings, so swapping the device name and vehicle info compiles and
        // resolves without error; callers must keep this order.
        viewModel { (deviceName: String, vehicleInfo: String) ->
            CanCommunicationViewModel(
                deviceName = deviceName,
                vehicleInfo = vehicleInfo,
                observeSteerReadyStatusesUseCase = get(),
                observeTractorParametersUseCase = get(),
            )
        }
    }
}

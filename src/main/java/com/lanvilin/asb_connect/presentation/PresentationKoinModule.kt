/*
 * Declares the presentation layer's Koin dependency-injection modules. Each viewModel block is a
 * factory that builds one screen's view model from use cases, loggers and converters resolved out
 * of the container, plus any caller-supplied parameters, which are destructured by position. Two
 * plain factory bindings, the connection navigator and the barcode scanner, build a new instance
 * on every request. Modules are grouped by feature, some as top-level values and some inside
 * PresentationKoinModule, and parentModule includes all thirteen of them, so loading that one
 * module registers every definition here. A binding that no loaded module provides only fails when
 * the view model asking for it is first created.
 */
package com.lanvilin.asb_connect.presentation

import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialogViewModel
import com.lanvilin.asb_connect.presentation.connection.success.diagram.ConnectionSuccessDiagramViewModel
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorViewModel
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckViewModel
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintViewModel
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionViewModel
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersViewModel
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectReceiverViewModel
import com.lanvilin.asb_connect.presentation.steer_ready_can_connection.SteerReadyCanConnectionViewModel
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForRadioModeNtripUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import androidx.navigation.NavController
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu.AutoSteerConnectEcuViewModel
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus.AutoSteerSearchEcusViewModel
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.AutoSteerConnectionTypesViewModel
import com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings.AutoSteerWifiSettingsViewModel
import com.lanvilin.asb_connect.presentation.connection.ConnectionNavigator
import com.lanvilin.asb_connect.presentation.connection.JetpackConnectionNavigator
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.usecase.auto_steer.ConnectToEcuUseCase
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.CheckBaseStationConnectionViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceViewModel
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import android.content.Context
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
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.asb_connect.presentation.asb_adjustment.AsbAdjustmentViewModel
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideViewModel
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadViewModel
import com.lanvilin.ui.common.barcode.BarcodeScanner
import com.lanvilin.ui.common.barcode.GoogleMLBarcodeScanner
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleViewModel
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationViewModel
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogViewModel
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveViewModel
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase

// Koin module that registers the connection-flow view models.
val connectionFlowViewModelsModule = module {
    // The EquipmentType is the caller's first parametersOf value. It is passed positionally ahead
    // of the named state handle, and requesting this view model without that parameter fails at
    // creation.
    viewModel { (equipmentType: EquipmentType) ->
        ConnectionViewModel(
            equipmentType,
            stateHandle = get<SavedStateHandle>()
        )
    }
    // This definition needs no saved state and no caller parameters. All five collaborators are
    // use cases resolved by the explicit type inside get<>, so it can be requested with no
    // parametersOf at all.
    viewModel {
        EquipmentSelectorViewModel(
            getPurchasedStateUseCase = get<GetPurchasedStateUseCase>(),
            setInternalGpsSourceUseCase = get<SetInternalGpsSourceUseCase>(),
            disconnectDeviceUseCase = get<DisconnectDeviceUseCase>(),
            getDeviceEntitiesListUseCase = get<GetDeviceEntitiesListUseCase>(),
            checkSteerReadyPremiumUseCase = get<CheckSteerReadyPremiumUseCase>()
        )
    }
    // Pairs the saved state with the power-wheel state stream. No caller parameter is read.
    viewModel {
        PowerWheelConnectionViewModel(
            stateHandle = get<SavedStateHandle>(),
            observePowerWheelStateUseCase = get<ObservePowerWheelStateUseCase>()
        )
    }
    // The constructor parameter named syncSteerReadyStatusesUseCase is filled with
    // ObserveSteerReadyStatusesUseCase. Resolution goes by the type inside get<>, never by the
    // parameter name.
    viewModel {
        SteerReadyCanConnectionViewModel(
            stateHandle = get<SavedStateHandle>(),
            syncSteerReadyStatusesUseCase = get<ObserveSteerReadyStatusesUseCase>()
        )
    }
    // Needs only its saved state and the use case that lists internet sources.
    viewModel {
        InternetSourceViewModel(
            stateHandle = get<SavedStateHandle>(),
            getInternetSourcesUseCase = get<GetInternetSourcesUseCase>()
        )
    }

    // Takes the same EquipmentType parameter as ConnectionViewModel, so callers pass it the same
    // way. Here it is given by name, so its place in the constructor does not matter.
    viewModel { (equipmentType: EquipmentType) ->
        ScanControllersViewModel(
            scanControllersUseCase = get<ScanControllersUseCase>(),
            stateHandle = get<SavedStateHandle>(),
            equipmentType = equipmentType
        )
    }
    // The scanned receiver is supplied by the caller as a DeviceEntity.Receiver rather than looked
    // up. The constructor's connectToControllerUseCase slot receives the binding registered for
    // ConnectSelriVelReceiverUseCase.
    viewModel { (scannedDeviceEntity: DeviceEntity.Receiver) ->
        ConnectReceiverViewModel(
            stateHandle = get<SavedStateHandle>(),
            scannedDeviceEntity = scannedDeviceEntity,
            connectToControllerUseCase = get<ConnectSelriVelReceiverUseCase>()
        )
    }

    // Combines the connection check with the network-type lookup. No caller parameter is read.
    viewModel {
        InternetConnectionCheckViewModel(
            stateHandle = get<SavedStateHandle>(),
            checkInternetConnectionUseCase = get<CheckInternetConnectionUseCase>(),
            getNetworkTypeUseCase = get<GetNetworkTypeUseCase>(),
        )
    }

    // Resolves five use cases next to the saved state. The getRtcmSourceUseCase slot is filled
    // with GetNtripSourceTypeFromReceiverUseCase, because the explicit type decides what is
    // injected.
    viewModel {
        NtripProvidersViewModel(
            stateHandle = get<SavedStateHandle>(),
            observeNtripProvidersUseCase = get<ObserveNtripProvidersUseCase>(),
            deleteNtripProviderUseCase = get<DeleteNtripProviderUseCase>(),
            validateEspVersionForRadioModeNtripUseCase = get<ValidateEspVersionForRadioModeNtripUseCase>(),
            checkInternetConnectionUseCase = get<CheckInternetConnectionUseCase>(),
            getRtcmSourceUseCase = get<GetNtripSourceTypeFromReceiverUseCase>(),
        )
    }

    // Built only from three observe-type use cases for the hint screen. There is no saved state
    // handle and no caller parameter.
    viewModel {
        NtripProvidersHintViewModel(
            observeSteeringControllerUseCase = get<ObserveConnectedDeviceSteeringControllerUseCase>(),
            observeNtripStateUseCase = get<ObserveConnectedDeviceNtripStateUseCase>(),
            observeRadioRssiSignalUseCase = get<ObserveRadioRssiSignalUseCase>(),
        )
    }

    // The constructor parameter is named getCurrentDeviceUseCase, but it receives
    // GetActiveDeviceReceiverUseCase, as MainVehicleEditViewModel does further down.
    viewModel {
        ConnectionSuccessDiagramViewModel(
            getCurrentDeviceUseCase = get<GetActiveDeviceReceiverUseCase>(),
            getNetworkNameUseCase = get<GetNetworkNameUseCase>(),
            observeSteeringControllerUseCase = get<ObserveConnectedDeviceSteeringControllerUseCase>(),
        )
    }

    // Uses CheckInternetConnectionUseCase, which the internet check and NTRIP provider definitions
    // above also request by the same type.
    viewModel {
        NeedHelpDialogViewModel(
            checkContactUseCase = get<CheckContactUseCase>(),
            checkInternetConnectionUseCase = get<CheckInternetConnectionUseCase>(),
        )
    }
}

// Koin modules that register the connection flow view models and the connection flow navigator.
private val autoSteerConnectionFlowViewModelsModule = module {

    // The first auto-steer screen only takes its saved state handle from the container.
    viewModel {
        AutoSteerConnectionTypesViewModel(
            stateHandle = get<SavedStateHandle>()
        )
    }

    // The connection type is the caller's only parameter. The view model combines it with the
    // current network name and a network-availability listener.
    viewModel { (connectionType: AutosteerConnectionType) ->
        AutoSteerWifiSettingsViewModel(
            connectionType = connectionType,
            getNetworkNameUseCase = get<GetNetworkNameUseCase>(),
            listenToNetworkAvailabilityUseCase = get<ListenToNetworkAvailabilityUseCase>(),
        )
    }

    // Takes the same AutosteerConnectionType parameter as the Wi-Fi settings screen and passes it
    // by name alongside the saved state and the ECU search use case.
    viewModel { (connectionType: AutosteerConnectionType) ->
        AutoSteerSearchEcusViewModel(
            stateHandle = get<SavedStateHandle>(),
            connectionType = connectionType,
            searchEcusUseCase = get<SearchEcusUseCase>(),
        )
    }

    // Two caller parameters are destructured in order: the connection type first, then the chosen
    // ECU. parametersOf must supply them in that order, or the typed destructuring cannot match
    // them.
    viewModel { (connectionType: AutosteerConnectionType, ecu: DeviceEntity.AutoSteerEcu) ->
        AutoSteerConnectEcuViewModel(
            stateHandle = get<SavedStateHandle>(),
            connectionType = connectionType,
            ecu = ecu,
            connectToEcuUseCase = get<ConnectToEcuUseCase>(),
        )
    }
}

/**
 * This module is private, so it reaches the container only through parentModule's includes.
 */
private val connectionFlowNavigationModule = module {

    // This is a factory rather than a viewModel, so each injection builds a fresh
    // JetpackConnectionNavigator around the three NavControllers the caller passes, in parent,
    // main, hint order. All three have the same type, so a swapped order would still resolve, but
    // with the controllers exchanged.
    factory<ConnectionNavigator> { (parentNavController: NavController, mainNavController: NavController, hintNavController: NavController) ->
        JetpackConnectionNavigator(
            parentNavController = parentNavController,
            mainNavController = mainNavController,
            hintNavController = hintNavController,
        )
    }
}

// Koin view model definitions for the vehicle, machinery, installation and communication screens.

// Koin module definitions for the wheel override screens,
// the ASB adjustment screen and the barcode utilities.

// Registers the view models for the tilt, bearing, turn-angle and steering
// calibration screens, each built from the installation id parameter and the
// use cases and logger it needs.
val calibrationModule = module {
    // installationId is the only caller parameter and goes first positionally. Every other
    // argument is named, and each bare get() is resolved by the type of the constructor parameter
    // it fills. Renaming a parameter is harmless, but changing its type changes what is looked up.
    viewModel { (installationId: Int) -> CalibrationViewModel(
        installationId,
        getCalibrationStateUseCase = get(),
        getTiltStateUseCase = get(),
        setCalibrationStepUseCase = get(),
        turnOnOffCalibrationTiltUseCase = get(),
        getCalibrationParametersFromAsbUseCase = get(),
        setCalibrationsParamsToVehicleProfileUseCase = get(),
        observeConnectionWithASB = get(),
        getImuTypeUseCase = get(),
        checkEspVersionUseCase = get(),
        updateFirmwareVersionUseCase = get(),
        getAsbInstallationUseCase = get(),
        observeHeadingStateUseCase = get(),
        dynamicLogger = get()

    ) }
    // Same installation-id pattern as the tilt screen. The vehicle details dependency is inferred
    // from the type of the parameter named getVehicleDetailsUseCase.
    viewModel { (installationId: Int) -> BearingCalibrationViewModel(
        installationId,
        getAsbInstallationUseCase = get(),
        getVehicleDetailsUseCase = get(),
        getBearingCalibrationStatusUseCase = get(),
        setBearingCalibrationCommandUseCase = get(),
        setBearingCalibrationParamsToVehicleProfileUseCase = get(),
        getCalibrationParametersFromAsbUseCase = get(),
        dynamicLogger = get()
    ) }
    // Adds vehicle-details reading and upserting and the wheel-angle use cases on top of the
    // installation lookup. Every dependency after the id is inferred by type.
    viewModel { (installationId: Int) -> CalibrationTurnAngleViewModel(
        installationId,
        getAsbInstallationUseCase = get(),
        getVehicleDetailsEntityUseCase = get(),
        upsertVehicleDetailsUseCase = get(),
        calculateAndSendWheelAngleUseCase = get(),
        getWheelAngleUseCase = get(),
        observeConnectionWithASB = get(),
        checkEspVersionWheelAngleCalibrationUseCase = get(),
        updateFirmwareVersionUseCase = get(),
        dynamicLogger = get()
    ) }
    // This is the only calibration definition that injects a SpeedConverter and the position event
    // stream. The installation id is again the positional first argument.
    viewModel { (installationId: Int) -> SteeringCalibrationViewModel(
        installationId,
        speedConverter = get(),
        getAsbInstallationUseCase = get(),
        getVehicleDetailsUseCase = get(),
        startAutomotivePreciseCalibrationFlowUseCase = get(),
        upsertVehicleDetailsUseCase = get(),
        stopPresiceCalibrationUseCase =  get(),
        getSteerAsymmetricScaleCoeffUseCase = get(),
        getWheelAngleCalibrationParamUseCase = get(),
        dynamicLogger = get(),
        observePositionEventUseCase = get(),
    ) }
}

/**
 * Koin modules of the presentation layer.
 */
@Suppress("MemberVisibilityCanBePrivate")

// Koin module for the devices dashboard. The view model factory it registers
// gets its dependencies from the Koin scope.
object PresentationKoinModule {

    /**
     * This module is public, unlike the NTRIP, send-provider and vehicle-profile modules in this
     * object, so code outside the object can load it directly as well as through parentModule.
     */
    val devicesDashboardViewModelModule = module {
        // Each dependency is first resolved into a typed local, then all of them are handed to the
        // constructor positionally. No caller parameters are read.
        viewModel {
            // The saved state handle comes from the container like the use cases. It is resolved
            // by type each time this factory runs.
            val savedStateHandle = get<SavedStateHandle>()
            val getDeviceEntitiesListUseCase = get<GetDeviceEntitiesListUseCase>()
            val removeDeviceUseCase = get<RemoveDeviceUseCase>()
            val getAntennaNtripProviderUseCase = get<GetAntennaNtripProviderUseCase>()
            val setActiveDeviceConnectionUseCase = get<SetActiveDeviceConnectionUseCase>()
            val disconnectDeviceUseCase = get<DisconnectDeviceUseCase>()
            val getEspFirmwareUpdateOfActivePowersteerUseCase =
                get<GetEspFirmwareUpdateOfActivePowersteerUseCase>()
            val saveRemindMeLaterFirmwareUseCase = get<SaveRemindMeLaterFirmwareUseCase>()
            val getDeviceVehicleProfileElementsUseCase = get<GetDeviceVehicleProfileElementsUseCase>()
            val observeDeviceConnectionUseCase = get<ObserveDeviceConnectionUseCase>()
            val checkUpdateAbilityForAlgoV3UseCase = get<CheckUpdateAbilityForAlgoV3UseCase>()
            val setAlgorithmTypeUseCase = get<SetAlgorithmTypeUseCase>()
            val saveReminderAlgoUpdateUseCase = get<SaveReminderAlgoUpdateUseCase>()
            val getAdvancedEntityUseCase = get<GetAdvancedEntityUseCase>()
            val observeRadioRssiSignalUseCase = get<ObserveRadioRssiSignalUseCase>()
            val checkEspFirmwareForPreciseCalibrationUseCase =
                get<CheckEspFirmwareForPreciseCalibrationUseCase>()
            // From here the locals declare their type instead of calling get<T>(). Both forms
            // resolve by the same type.
            val cleanProfileOnDeviceUseCase: CleanProfileOnDeviceUseCase = get()
            val getSafetyGuidanceAcceptanceUseCase: GetSafetyGuidanceAcceptanceUseCase = get()
            val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase = get()
            val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase = get()
            // The arguments are positional, so this list, not the order of the locals above, must
            // match the constructor. For example, the precise-calibration firmware check is passed
            // before the RSSI observer even though it is resolved after it.
            DevicesDashboardViewModel(
                savedStateHandle,
                getDeviceEntitiesListUseCase,
                removeDeviceUseCase,
                getAntennaNtripProviderUseCase,
                setActiveDeviceConnectionUseCase,
                disconnectDeviceUseCase,
                getEspFirmwareUpdateOfActivePowersteerUseCase,
                saveRemindMeLaterFirmwareUseCase,
                getDeviceVehicleProfileElementsUseCase,
                observeDeviceConnectionUseCase,
                checkUpdateAbilityForAlgoV3UseCase,
                setAlgorithmTypeUseCase,
                saveReminderAlgoUpdateUseCase,
                getAdvancedEntityUseCase,
                checkEspFirmwareForPreciseCalibrationUseCase,
                observeRadioRssiSignalUseCase,
                cleanProfileOnDeviceUseCase,
                getSafetyGuidanceAcceptanceUseCase,
                getAlgorithmTypeUseCase,
                observeSteerReadyStatusesUseCase
            )
        }
    }

    // View models of the NTRIP provider configuration screens, each registered
    // as a factory with its dependencies resolved from the scope.
    private val ntripProviderModule = module {
        // Three positional get() calls, each resolved from the type of the constructor parameter
        // in that position. Reordering constructor parameters of different types changes which
        // dependency lands where.
        viewModel { ManualConfigureNtripProviderViewModel(
            get(),
            get(),
            get(),
        )}
        // This view model has no dependencies, so Koin only manages its creation and its
        // view-model lifetime.
        viewModel { NavigationActionsViewModel() }
        // Both collaborators are inferred from the types of the named constructor parameters.
        viewModel {
            ChooseProviderSourceViewModel(
                getProviderSourcesUseCase = get(),
                checkInternetConnectionUseCase = get(),
            )
        }
        // Resolves two use cases and a qualified Endpoint up front, then passes all three
        // positionally in the order the constructor expects.
        viewModel {
            val checkBaseStationConnectionUseCase = get<CheckBaseStationConnectionUseCase>()
            val saveNtripProviderUseCase = get<SaveNtripProviderUseCase>()
            // The qualifier selects the Endpoint bound under SELRIVEL_NTRIP_SERVER_ENDPOINT; an
            // unqualified get<Endpoint>() would look for an unqualified definition instead and
            // fail at creation if none exists.
            val baseStationServerEndpoint = get<Endpoint>(qualifier = ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT)
            // The endpoint is passed third, after the two use cases, matching the constructor's
            // positional order.
            CheckBaseStationConnectionViewModel(
                checkBaseStationConnectionUseCase,
                saveNtripProviderUseCase,
                baseStationServerEndpoint,
            )
        }
    }
    /**
     * This module is private like ntripProviderModule. Its four use cases are resolved by the
     * types of the named constructor parameters.
     */
    private val sendProviderToAntennaModule = module {
        viewModel {
            SendNtripProviderToDeviceViewModel(
                sendProviderToReceiverUseCase = get(),
                getCurrentDeviceUseCase = get(),
                getNtripSourceTypeFromReceiverUseCase = get(),
                setSourceNtripModeToReceiverUseCase = get(),
            )
        }
    }

    /**
     * A private module for the vehicle, implement, installation and CAN communication screens,
     * registered only through parentModule.
     */
    private val vehicleProfileModule = module {
        // Two caller parameters in order: the vehicle id, then a Boolean. That Boolean is named as
        // coming from a deeplink and is passed on as isSteerReady.
        viewModel { (vehicleId: Int, isSteerReadyFromDeeplink: Boolean) ->
            val vehicleDetailsUseCase: GetVehicleDetailsEntityUseCase = get()
            MainVehicleViewModel(
                vehicleId = vehicleId,
                isSteerReady = isSteerReadyFromDeeplink,
                getVehicleDetailsEntityUseCase = vehicleDetailsUseCase,
                createNewAsbInstallationUseCase = get(),
                upsertVehicleDataUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                lengthConverter = get(),
                dynamicLogger = get(),
            )
        }

        // Mixes locals resolved up front with inline get() calls. Both run when this factory is
        // invoked, so the split does not change what is injected.
        viewModel { (vehicleId: Int) ->
            val stateHandle = get<SavedStateHandle>()
            val vehicleDetailsUseCase: GetVehicleDetailsEntityUseCase = get()
            val getActiveDeviceReceiverUseCase: GetActiveDeviceReceiverUseCase = get()
            val getPowersteerProfileListUseCase: GetPowersteerProfileListUseCase = get()
            val upsertVehicleDetailsUseCase = get<UpsertVehicleDetailsUseCase>()
            val deleteVehicleDataUseCase = get<DeleteVehicleDataUseCase>()
            val validateVehicleDetailsEntityUseCase = get<ValidateVehicleDetailsEntityUseCase>()
            val deleteAsbInstallationUseCase = get<DeleteAsbInstallationUseCase>()
            // Several constructor names differ from the bound types. getCurrentDeviceUseCase
            // receives the active-receiver use case, and deleteVehicleDetailsUseCase receives the
            // delete-vehicle-data use case.
            MainVehicleEditViewModel(
                stateHandle = stateHandle,
                vehicleId = vehicleId,
                getVehicleDetailsEntityUseCase = vehicleDetailsUseCase,
                getCurrentDeviceUseCase = getActiveDeviceReceiverUseCase,
                getPowersteerProfileListUseCase = getPowersteerProfileListUseCase,
                upsertVehicleDetailsUseCase = upsertVehicleDetailsUseCase,
                deleteVehicleDetailsUseCase = deleteVehicleDataUseCase,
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

        // The caller passes the upsert type first and the vehicle type second. The constructor
        // takes them by name in the opposite order, which is fine because only the parametersOf
        // order matters here.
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

        // This dialog's view model holds a single use case and takes no caller parameters.
        viewModel {
            DialogProgressSettingsDialogViewModel(
                activateAndSendAsbInstallationUseCase = get(),
            )
        }

        // Takes the vehicle type and the selection mode from the caller, in that order. The seven
        // use cases come from the container by inferred type.
        viewModel { (vehicleType: VehicleType, vehicleSelectionMode: VehicleSelectionMode) ->
            MachineryViewModel(
                vehicleType = vehicleType,
                vehicleSelectionMode = vehicleSelectionMode,
                getAllVehiclesWithInfoUseCase = get(),
                deleteVehicleDataUseCase = get(),
                syncServerUseCase = get(),
                hasAsymmetricPremiumUseCase = get(),
                checkIsSteerReadyDeviceUseCase = get(),
                syncRefbookVehicleUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
            )
        }

        viewModel {
            // The orientation is read once from the container's Context when the view model is
            // built. The Boolean stays fixed for the instance's lifetime, even if the device
            // rotates later.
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

        // The steer-ready flag is the only caller parameter. The saved state handle is resolved by
        // type like the use cases.
        viewModel { (isSteerReady: Boolean) ->
            MainCreateVehicleViewModel(
                savedStateHandle = get(),
                isSteerReady = isSteerReady,
                upsertVehicleDetailsUseCase = get(),
                getActiveDeviceReceiverUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                dynamicLogger = get(),
                lengthConverter = get(),
            )
        }

        // Needs only its saved state and a manufacturing-years use case, both inferred by type.
        viewModel {
            ImplementDetailsViewModel(
                savedStateHandle = get(),
                getManufacturingYearsUseCase = get(),
            )
        }

        // ScreenInitialData comes from the caller. The portrait check is computed as in
        // MainAddImplementViewModel and passed under the name isPhone.
        viewModel { (screenInitialData: ScreenInitialData) ->
            val isPortrait = get<Context>().isPortrait()
            SelectInstallationViewModel(
                isPhone = isPortrait,
                screenInitialData = screenInitialData,
                checkIsProfileSelectedUseCase = get(),
                getVehiclesEntitiesWithRelatedInstallationsUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                setTiltCompensationParamToASB = get(),
                getTiltCompensationEntityFromDBUseCase = get(),
                validateProfilesMeasurementsUseCase = get(),
                deleteAsbInstallationUseCase = get(),
            )
        }

        // Uses the same orientation check, passed as isPhone, and shares most installation use
        // cases with SelectInstallationViewModel. It has no caller parameter and no
        // profile-selection or measurement-validation use case.
        viewModel {
            val isPortrait = get<Context>().isPortrait()
            SteerReadyProfileViewModel(
                isPhone = isPortrait,
                getVehiclesEntitiesWithRelatedInstallationsUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                setTiltCompensationParamToASB = get(),
                getTiltCompensationEntityFromDBUseCase = get(),
                deleteAsbInstallationUseCase = get(),
            )
        }

        // Both caller parameters are Strings, so only their order in parametersOf tells them
        // apart: device name first, vehicle info second. Swapped values would still resolve, just
        // exchanged.
        viewModel { (deviceName: String, vehicleInfo: String) ->
            CanCommunicationViewModel(
                deviceName = deviceName,
                vehicleInfo = vehicleInfo,
                observeSteerReadyStatusesUseCase = get(),
                observeTractorParametersUseCase = get(),
            )
        }
    }

    /**
     * The caller's wheel index goes first positionally, followed by one dependency inferred from
     * the constructor's second parameter type.
     */
    val wheelOverrideModule = module {
        viewModel { (wheelIndex: Int) ->
            ManualWheelOverrideViewModel(wheelIndex, get())
        }
        // The load screen takes a single inferred dependency and no caller parameter.
        viewModel { WheelOverrideLoadViewModel(get()) }
    }

    /**
     * Holds only the adjustment screen's view model definition.
     */
    val adjustmentParamsModule = module {
        viewModel {
            // Handle and context are resolved before the use cases
            val handle: SavedStateHandle = get()
            val context: Context = get()
            // Arguments are positional: the handle first, then six get() calls for the use cases,
            // and the context last. Each get() is typed by the constructor parameter at its
            // position, so the constructor's parameter order fixes what each call resolves.
            AsbAdjustmentViewModel(handle, get(), get(), get(), get(), get(), get(), context)
        }
    }

    /**
     * Contains only plain factory bindings, no view models.
     */
    val utilsModule = module {
        // The Context comes from the caller's parametersOf, not from the container. Each request
        // builds a new GoogleMLBarcodeScanner, while consumers depend only on the BarcodeScanner
        // interface.
        factory<BarcodeScanner> { (context: Context) -> GoogleMLBarcodeScanner(context) }
    }

    /**
     * Both dialogs take one caller-supplied Int: an installation id for the wheel-angle dialog and
     * a vehicle id for the coefficient dialog.
     */
    val wheelAngleDialogModule = module {
        viewModel { (asbId: Int) ->
            val upsertVehicleDetailsUseCase = get<UpsertVehicleDetailsUseCase>()
            val getVehicleDetailsUseCase = get<GetVehicleDetailsEntityUseCase>()
            val getAsbInstallationUseCase = get<GetAsbInstallationUseCase>()
            // asbId is passed positionally before the three use cases, in the order installation,
            // vehicle details, upsert. This differs from the order the locals were resolved in, so
            // the constructor's order is what counts.
            WheelAngleDialogViewModel(
                asbId,
                getAsbInstallationUseCase,
                getVehicleDetailsUseCase,
                upsertVehicleDetailsUseCase
            )
        }

        // Unlike the dialog above, every argument is passed by name with an explicit type, so the
        // constructor's parameter order does not matter.
        viewModel { (vehicleId: Int) ->
            WheelCoeffDialogViewModel(
                vehicleId = vehicleId,
                dynamicLogger = get<DynamicLogger>(),
                getVehicleDetailsEntityUseCase = get<GetVehicleDetailsEntityUseCase>(),
                upsertVehicleDetailsUseCase = get<UpsertVehicleDetailsUseCase>()
            )
        }
    }

    /**
     * Holds the single task-move view model definition. Both of its use cases are requested by
     * explicit type.
     */
    val taskMoveViewModel = module {
        viewModel {
            TaskMoveViewModel(
                getDateForTaskMovementUseCase = get<GetDateForTaskMovementUseCase>(),
                setTaskAsDoneUseCase = get<SetTaskAsDoneUseCase>()
            )
        }
    }

    // Aggregates every module of the presentation layer.
    val parentModule = module {
        // includes() adds the listed modules' definitions to this one, so loading parentModule
        // registers all thirteen, and the private modules are reachable only this way. Each view
        // model, navigator and scanner type is declared once, so the listing order does not decide
        // which definition answers a request.
        includes(
            utilsModule,
            devicesDashboardViewModelModule,
            connectionFlowViewModelsModule,
            autoSteerConnectionFlowViewModelsModule,
            connectionFlowNavigationModule,
            ntripProviderModule,
            sendProviderToAntennaModule,
            vehicleProfileModule,
            wheelOverrideModule,
            adjustmentParamsModule,
            calibrationModule,
            wheelAngleDialogModule,
            taskMoveViewModel,
        )
    }
}

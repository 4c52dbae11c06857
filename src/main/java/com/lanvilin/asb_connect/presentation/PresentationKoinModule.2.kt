package com.lanvilin.asb_connect.presentation

import androidx.lifecycle.SavedStateHandle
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
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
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
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin module that registers the connection-flow view models.
val connectionFlowViewModelsModule = module {
    // Each definition gives one instance per ViewModelStoreOwner, kept across configuration
    // changes. This one also needs the equipment type at creation: callers pass it with
    // parametersOf, since it is not in the Koin graph, and resolving without it fails.
    viewModel { (equipmentType: EquipmentType) ->
        ConnectionViewModel(
            equipmentType,
            handle = get<SavedStateHandle>()
        )
    }
    viewModel {
        EquipmentSelectorViewModel(
            getPurchasedStateUseCase = get<GetPurchasedStateUseCase>(),
            setInternalGpsSourceUseCase = get<SetInternalGpsSourceUseCase>(),
            disconnectDeviceUseCase = get<DisconnectDeviceUseCase>(),
            deviceEntitiesListUseCase = get<GetDeviceEntitiesListUseCase>(),
            checkSteerReadyPremiumUseCase = get<CheckSteerReadyPremiumUseCase>()
        )
    }
    // SavedStateHandle is supplied by Koin from the owner requesting the view model, so it holds
    // that screen's arguments and saved state rather than a shared instance.
    viewModel {
        PowerWheelConnectionViewModel(
            handle = get<SavedStateHandle>(),
            observePowerWheelStateUseCase = get<ObservePowerWheelStateUseCase>()
        )
    }
    viewModel {
        SteerReadyCanConnectionViewModel(
            handle = get<SavedStateHandle>(),
            syncSteerReadyStatusesUseCase = get<ObserveSteerReadyStatusesUseCase>()
        )
    }
    viewModel {
        InternetSourceViewModel(
            handle = get<SavedStateHandle>(),
            getInternetSourcesUseCase = get<GetInternetSourcesUseCase>()
        )
    }

    // Like ConnectionViewModel, this needs the equipment type passed explicitly with parametersOf
    // when the screen obtains it.
    viewModel { (equipmentType: EquipmentType) ->
        ScanControllersViewModel(
            scannerUseCase = get<ScanControllersUseCase>(),
            handle = get<SavedStateHandle>(),
            equipmentType = equipmentType
        )
    }
    // The scanned receiver is handed over at creation instead of being looked up. The first
    // parameter must be a DeviceEntity.Receiver; any other DeviceEntity subtype fails the cast
    // when the view model is created.
    viewModel { (scannedDeviceEntity: DeviceEntity.Receiver) ->
        ConnectReceiverViewModel(
            handle = get<SavedStateHandle>(),
            scannedDeviceEntity = scannedDeviceEntity,
            connectSelriVelReceiverUseCase = get<ConnectSelriVelReceiverUseCase>()
        )
    }

    viewModel {
        InternetConnectionCheckViewModel(
            handle = get<SavedStateHandle>(),
            checkInternetConnectionUseCase = get<CheckInternetConnectionUseCase>(),
            getNetworkType = get<GetNetworkTypeUseCase>(),
        )
    }

    // Named arguments tie each use case to its constructor parameter, so reordering the
    // constructor does not silently swap same-shaped dependencies.
    viewModel {
        NtripProvidersViewModel(
            handle = get<SavedStateHandle>(),
            observeNtripProvidersUseCase = get<ObserveNtripProvidersUseCase>(),
            deleteNtripProviderUseCase = get<DeleteNtripProviderUseCase>(),
            validateEspVersionForRadioModeNtripUseCase = get<ValidateEspVersionForRadioModeNtripUseCase>(),
            checkInternetConnectionUseCase = get<CheckInternetConnectionUseCase>(),
            getNtripSourceTypeFromReceiverUseCase = get<GetNtripSourceTypeFromReceiverUseCase>(),
        )
    }

    viewModel {
        NtripProvidersHintViewModel(
            observeConnectedDeviceSteeringControllerUseCase = get<ObserveConnectedDeviceSteeringControllerUseCase>(),
            observeConnectedDeviceNtripStateUseCase = get<ObserveConnectedDeviceNtripStateUseCase>(),
            observeRadioRssiSignalUseCase = get<ObserveRadioRssiSignalUseCase>(),
        )
    }

    viewModel {
        ConnectionSuccessDiagramViewModel(
            getActiveDeviceReceiverUseCase = get<GetActiveDeviceReceiverUseCase>(),
            getNetworkName = get<GetNetworkNameUseCase>(),
            observeConnectedDeviceSteeringControllerUseCase = get<ObserveConnectedDeviceSteeringControllerUseCase>(),
        )
    }

    viewModel {
        NeedHelpDialogViewModel(
            checkContactUseCase = get<CheckContactUseCase>(),
            checkInternetConnectionUseCase = get<CheckInternetConnectionUseCase>(),
        )
    }
}

@file:JvmName("PresentationKoinModule")

package com.lanvilin.asb_connect.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu.AutoSteerConnectEcuViewModel
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus.AutoSteerSearchEcusViewModel
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.AutoSteerConnectionTypesViewModel
import com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings.AutoSteerWifiSettingsViewModel
import com.lanvilin.asb_connect.presentation.connection.ConnectionNavigator
import com.lanvilin.asb_connect.presentation.connection.JetpackConnectionNavigator
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.auto_steer.ConnectToEcuUseCase
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin modules that register the connection flow view models and the connection flow navigator.
private val autoSteerConnectionFlowViewModelsModule = module {

    // SavedStateHandle comes from the view model owner that makes the request, not from a
    // definition in these modules.
    viewModel {
        AutoSteerConnectionTypesViewModel(
            savedStateHandle = get<SavedStateHandle>()
        )
    }

    // The connection type is not resolved from the graph; the caller must supply it as the first
    // parametersOf value.
    viewModel { (connectionType: AutosteerConnectionType) ->
        AutoSteerWifiSettingsViewModel(
            connectionType = connectionType,
            getNetworkNameUseCase = get<GetNetworkNameUseCase>(),
            listenToNetworkAvailabilityUseCase = get<ListenToNetworkAvailabilityUseCase>(),
        )
    }

    viewModel { (connectionType: AutosteerConnectionType) ->
        AutoSteerSearchEcusViewModel(
            savedStateHandle = get<SavedStateHandle>(),
            connectionSource = connectionType,
            searchEcusUseCase = get<SearchEcusUseCase>(),
        )
    }

    // Callers must pass the connection type and then the ECU through parametersOf, in that order.
    // A missing or wrongly typed value fails only when the view model is resolved.
    viewModel { (connectionType: AutosteerConnectionType, ecu: DeviceEntity.AutoSteerEcu) ->
        AutoSteerConnectEcuViewModel(
            savedStateHandle = get<SavedStateHandle>(),
            connectionType = connectionType,
            ecu = ecu,
            connectToEcuUseCase = get<ConnectToEcuUseCase>(),
        )
    }
}

private val asConnectionFlowViewModelsModule = module {

    viewModel {
        AutoSteerConnectionTypesViewModel(
            savedStateHandle = get<SavedStateHandle>()
        )
    }
}

private val connectionFlowNavigationModule = module {

    // All three parameters are NavControllers, so only their order in parametersOf tells them
    // apart, and a swapped call still compiles. A factory builds a new navigator each time one is
    // requested.
    factory<ConnectionNavigator> { (parentNavController: NavController, mainNavController: NavController, hintNavController: NavController) ->
        JetpackConnectionNavigator(
            parentNavController = parentNavController,
            mainNavController = mainNavController,
            hintNavController = hintNavController,
        )
    }
}

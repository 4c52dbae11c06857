/*
 * Koin modules that build the dashboard view model and the add-equipment wizard's view models for
 * the tests. Each dependency is resolved by get() from whatever other modules are loaded.
 */
package com.lanvilin.asb_connect

import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialogViewModel
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorViewModel
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceViewModel
import com.lanvilin.domain.entity.device.EquipmentType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models of the dashboard and of the add-equipment wizard, registered as
 * PresentationKoinModule (devicesDashboardViewModelModule, connectionFlowViewModelsModule) does;
 * that file builds only once every screen of the part does.
 */
object AsbScreenModules {

    val dashboard = module {
        viewModel {
            // Takes a SavedStateHandle followed by nineteen untyped get() calls, each resolved by
            // the type of its constructor parameter in order.
            DevicesDashboardViewModel(
                get<SavedStateHandle>(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }

    val connectionFlow = module {
        // The equipment type is not in the graph; the caller has to pass it as an injection
        // parameter, and it is destructured here.
        viewModel { (equipmentType: EquipmentType) ->
            ConnectionViewModel(equipmentType, stateHandle = get<SavedStateHandle>())
        }
        viewModel {
            // Named arguments keep each use case tied to its parameter even if the constructor
            // order changes.
            EquipmentSelectorViewModel(
                getPurchasedStateUseCase = get(),
                setInternalGpsSourceUseCase = get(),
                disconnectDeviceUseCase = get(),
                getDeviceEntitiesListUseCase = get(),
                checkSteerReadyPremiumUseCase = get(),
            )
        }
        viewModel { InternetSourceViewModel(stateHandle = get<SavedStateHandle>(), getInternetSourcesUseCase = get()) }
        viewModel { NeedHelpDialogViewModel(checkContactUseCase = get(), checkInternetConnectionUseCase = get()) }
    }
}

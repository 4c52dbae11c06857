package com.lanvilin.asb_connect.presentation

import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.CheckBaseStationConnectionViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceViewModel
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object PresentationKoinModule {
    // View models of the NTRIP provider configuration screens, each registered
    // as a factory with its dependencies resolved from the scope.
    private val ntripProviderModule = module {
        // Each positional get() is resolved from its constructor parameter's inferred type, so
        // every parameter type needs a definition in a loaded module, or creating this view model
        // fails at runtime.
        viewModel { ManualConfigureNtripProviderViewModel(
            get(),
            get(),
            get(),
        )}
        viewModel { NavigationActionsViewModel() }
        viewModel {
            ChooseProviderSourceViewModel(
                getProviderSourcesUseCase = get(),
                checkInternetConnectionUseCase = get(),
            )
        }
        viewModel {
            val checkBaseStationConnectionUseCase = get<CheckBaseStationConnectionUseCase>()
            val saveNtripProviderUseCase = get<SaveNtripProviderUseCase>()
            // The qualifier selects the Endpoint bound under SELRIVEL_NTRIP_SERVER_ENDPOINT; an
            // unqualified get<Endpoint>() would look for an unqualified definition instead and
            // fail at creation if none exists.
            val baseStationServerEndpoint = get<Endpoint>(qualifier = ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT)
            CheckBaseStationConnectionViewModel(
                checkBaseStationConnectionUseCase,
                saveNtripProviderUseCase,
                baseStationServerEndpoint,
            )
        }
    }
    private val sendProviderToAntennaModule = module {
        viewModel {
            // Names only map arguments to parameters; lookup still goes by type.
            SendNtripProviderToDeviceViewModel(
                sendNtripProviderToReceiverUseCase = get(),
                getActiveDeviceReceiverUseCase = get(),
                getNtripSourceTypeFromReceiverUseCase = get(),
                setSourceNtripModeToReceiverUseCase = get(),
            )
        }
    }
}

package com.lanvilin.domain

import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetProviderSourcesUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SetSourceNtripModeToReceiverUseCase
import org.koin.dsl.module

// Declares the Koin module that registers the factories for the NTRIP provider use cases.
object DomainKoinModule {
    private val ntripProviderModule =
        module {
            // Each factory builds a new instance on every injection, so callers never share a use
            // case.
            factory {
                // The get() argument is resolved by type only when the use case is requested; a
                // missing binding fails then, not when the module loads.
                GetMountPointListUseCase(
                    get(),
                )
            }
            factory {
                GetProviderSourcesUseCase()
            }
            factory {
                CheckBaseStationConnectionUseCase(
                    get(),
                )
            }
            factory {
                GetNtripSourceTypeFromReceiverUseCase(
                    get(),
                )
            }
            factory {
                SetSourceNtripModeToReceiverUseCase(
                    get(),
                )
            }
        }
}

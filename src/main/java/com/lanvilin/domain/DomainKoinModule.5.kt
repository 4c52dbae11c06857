package com.lanvilin.domain

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.usecase.auto_steer.ConnectToEcuUseCase
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import org.koin.dsl.module

class DomainKoinModule {
    companion object {

        /**
         * Koin module that registers the factories for the auto-steer connection flow use cases.
         */
        private val autoSteerConnectionFlowUseCaseModule = module {
            // Factory, not single: every injection builds a new use case instance, so none of them
            // holds state across screens.
            factory {
                ListenToNetworkAvailabilityUseCase(
                    get<NetworkRepository>(),
                )
            }
            factory {
                SearchEcusUseCase(
                    get<EcusSearchRepository>(),
                )
            }
            // Both dependencies must be defined in a loaded module; Koin resolves them only when
            // this use case is requested, failing then rather than at startup.
            factory {
                ConnectToEcuUseCase(
                    get<EcuDeviceConnector>(),
                    get<SelrivelDevicesRepository>(),
                )
            }
        }

    }
}

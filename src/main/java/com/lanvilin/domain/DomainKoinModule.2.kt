package com.lanvilin.domain

import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import org.koin.dsl.module

object DomainKoinModule {
    // Koin module that registers the equipment use cases as factories, each
    // resolving its repositories and connectors from the scope.
    private val myEquipmentUseCaseModule = module {
        // Each factory builds a new use case on every request, so callers never share a use-case
        // instance; whether the injected repositories are shared depends on how they are bound.
        factory {
            // A get with no matching definition throws when this use case is requested, not when
            // the module is loaded.
            GetDeviceEntitiesListUseCase(get<SelrivelDevicesRepository>())
        }
        factory {
            GetActiveDeviceReceiverUseCase(get<SelrivelDevicesRepository>())
        }
        factory {
            // Needs bindings for both connectors and the connection check repository; if any one
            // is missing, this factory fails to resolve.
            ObserveDeviceConnectionUseCase(
                get<AsbReceiverConnector>(),
                get<EcuDeviceConnector>(),
                get<CheckConnectionRepository>()
            )
        }
        factory {
            ObserveConnectedDeviceSteeringControllerUseCase(get<AsbReceiverConnector>())
        }
        factory { RemoveDeviceUseCase(get<SelrivelDevicesRepository>()) }

        factory { ObserveConnectedDeviceNtripStateUseCase(get<AsbReceiverConnector>()) }
        factory { GetAntennaNtripProviderUseCase(get<NtripProvidersDataRepository>()) }

        factory { SetActiveDeviceConnectionUseCase(get<SelrivelDevicesRepository>()) }
        factory {
            DisconnectDeviceUseCase(
                get<SelrivelDevicesRepository>(),
                get<AsbReceiverConnector>(),
                get<EcuDeviceConnector>()
            )
        }
        factory {
            // Dependencies are resolved in this order before the use case is built
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val asbConfigRepository = get<AsbConfigRepository>()
            val wheelCalibrationRepositoryProvider = get<WheelCalibrationRepositoryProvider>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            // Arguments follow the constructor's parameter order, not the resolution order above,
            // so reordering the locals leaves the constructed use case unchanged.
            GetDeviceVehicleProfileElementsUseCase(
                selrivelDevicesRepository,
                asbConfigRepository,
                firmwareUpdateRepository,
                wheelCalibrationRepositoryProvider
            )
        }
        factory {
            GetFirmwareVersionUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
    }
}

package com.lanvilin.domain

import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.repository.config.DeviceManager
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioModeStatusUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.domain.usecase.equipment.GetEquipmentTypesUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProviderPresetsUsecase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.domain.usecase.sync.AuthorizeUseCase
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import org.koin.dsl.module

// Factory definitions for the equipment, internet source, controller, NTRIP provider,
// sync and ASB receiver use cases.
val connectionFlowUseCaseModule = module {

    // Equipment status
    factory { GetEquipmentTypesUseCase() }
    // factory creates a new use case on every injection, so any state that must be shared across
    // screens has to live in the injected dependencies, not in the use case.
    factory { SetInternalGpsSourceUseCase(get()) }


    // Internet connection
    factory { GetInternetSourcesUseCase() }
    factory { CheckInternetConnectionUseCase(get()) }
    factory { GetNetworkNameUseCase(get()) }

    factory {
        ScanControllersUseCase(
            controllersScanRepository = get(),
            scanTypesMapper = get()
        )
    }

    // Connection
    factory {
        // The repository and the ASB connector come from other modules; if either were declared as
        // a factory, each use case would receive its own separate instance.
        ConnectSelriVelReceiverUseCase(
            selrivelDevicesRepository = get(),
            asbReceiverConnector = get()
        )
    }

    factory {
        ObservePowerWheelStateUseCase(
            asbReceiverConnector = get()
        )
    }
    factory {
        ObserveNtripProvidersUseCase(
            ntripProvidersDataRepository = get(),
            asbReceiverConnector = get()
        )
    }
    factory {
        // A positional get() is matched by the constructor parameter's declared type, just like
        // the named arguments elsewhere; the names only aid reading.
        GetNtripProvidersUseCase(
            get()
        )
    }
    factory {
        SendNtripProviderToReceiverUseCase(
            ntripProvidersDataRepository = get(),
            deviceManager = get()
        )
    }
    factory { ObserveNtripProviderPresetsUsecase(get()) }
    factory { SaveNtripProviderUseCase(get()) }

    factory { DeleteNtripProviderUseCase(get()) }

    //Other
    factory {
        // Each get() is resolved by its parameter type when the use case is first requested, not
        // when the module loads, so a missing connector or repository definition fails only at
        // that point.
        CloseActiveConnectionUseCase(
            asbReceiverConnector = get(),
            ecuDeviceConnector = get(),
            selrivelDevicesRepository = get(),
        )
    }


    // AuthorizeUseCase and SyncServerUseCase get the repository instance that its own definition
    // provides, so sharing one between them depends on that definition being a single.
    factory { SyncServerUseCase(syncServerRepository = get()) }

    factory {
        ObserveHeadingStateUseCase(
            asbReceiverConnector = get()
        )
    }

    factory {
        ObserveRadioModeStatusUseCase(
            asbReceiverConnector = get()
        )
    }

    factory {
        GetNetworkTypeUseCase(
            checkConnectionRepository = get()
        )
    }

    factory {
        ObserveRadioRssiSignalUseCase(
            asbReceiverConnector = get()
        )
    }

    factory {
        ObservePositionEventUseCase(
            asbReceiverConnector = get()
        )
    }

    factory { AuthorizeUseCase(syncServerRepository = get()) }

}

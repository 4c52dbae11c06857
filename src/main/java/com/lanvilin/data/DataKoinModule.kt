/*
 * Wires the data layer into Koin. Six private modules group the bindings for REST APIs, scanning,
 * connection, device settings, NTRIP and remote config, and parentModule bundles them for the app
 * to load. Most bindings are singles, so every injection point shares one instance. The scanner is
 * a factory, so each request builds a new one from the device types it passes as parameters.
 * Constructor arguments are resolved with get() by type, except the NTRIP server endpoint, which
 * is looked up by its ConstantsModule qualifier.
 */
package com.lanvilin.data

import android.content.Context
import android.net.wifi.WifiManager
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.api.SelrivelApiFactoryImpl
import com.lanvilin.data.api.SteeringOverrideApiFactoryImp
import com.lanvilin.data.config.SelrivelRemoteConfigImpl
import com.lanvilin.data.network.PingService
import com.lanvilin.data.ntrip_providers.AntennaNtripProvidersDataSource
import com.lanvilin.data.ntrip_providers.FirebaseNtripProvidersDataSource
import com.lanvilin.data.ntrip_providers.NtripProvidersDataSource
import com.lanvilin.data.reposiotry.AndroidContactsRepository
import com.lanvilin.data.reposiotry.AsbConfigRepositoryImpl
import com.lanvilin.data.reposiotry.AsbControllersScanRepository
import com.lanvilin.data.reposiotry.BaseStationManagerImpl
import com.lanvilin.data.reposiotry.CalibrationHeadingRepositoryImpl
import com.lanvilin.data.reposiotry.CheckConnectionRepositoryImpl
import com.lanvilin.data.reposiotry.DeviceManagerImpl
import com.lanvilin.data.reposiotry.PreciseSteeringRepositoryProviderImpl
import com.lanvilin.data.reposiotry.RtcmSourceRepositoryProviderImpl
import com.lanvilin.data.reposiotry.SteeringMotorRepositoryImpl
import com.lanvilin.data.reposiotry.TiltRepositoryProviderImpl
import com.lanvilin.data.reposiotry.WheelCalibrationRepositoryImpl
import com.lanvilin.data.reposiotry.WifiNetworkRepository
import com.lanvilin.data.reposiotry.auto_steer.AutoSteerEcusSearchRepository
import com.lanvilin.data.reposiotry.can.AsbCanInfoRepositoryImpl
import com.lanvilin.data.reposiotry.connection.ScanDeviceManager
import com.lanvilin.data.reposiotry.connection.ScanDeviceManagerImpl
import com.lanvilin.data.reposiotry.connection.ServiceAsbDeviceConnector
import com.lanvilin.data.reposiotry.ntrip.AsbNtripProvidersDataRepository
import com.lanvilin.data.reposiotry.ntrip.MountPointProviderImpl
import com.lanvilin.data.source.FirebaseConfigDataSource
import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.BaseStationManager
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.ContactsRepository
import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.repository.SteeringMotorRepository
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.lanvilin.domain.repository.config.DeviceManager
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.ntrip.MountPointProvider
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.selrivel.data.repository.NtripMountpointRepository
import com.selrivel.data.repository.NtripSourcetableRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.SelrivelScanner
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The data layer's implementations of the domain repositories. Needs from other modules: the
 * device, installation and spatia database singles, LanvilinSettings, OnConnectionChangeListener,
 * FirebaseFirestore, DynamicLogger, ScanTypesMapper, LengthConverter and the NTRIP server endpoint
 * of ConstantsModule.
 */
object DataKoinModule {

    /**
     * API factories and the ping client. The Retrofit builder sets only a base URL and registers
     * no converter factory, so the ping call can only return raw response bodies.
     */
    private val apiModule = module {
        single<SelrivelApiFactory> { SelrivelApiFactoryImpl(get()) }
        single<SteeringOverrideApiFactory> { SteeringOverrideApiFactoryImp(get()) }
        single<PingService> {
            Retrofit.Builder()
                .baseUrl(BuildConfig.PING_URL)
                .build()
                .create(PingService::class.java)
        }
    }

    /**
     * Scanning bindings. The scanner is the only factory in this file; the three repositories
     * after it are shared singles.
     */
    private val scanModule = module {
        // The device types to look for are the definition's parameters (see getSelriVelScanner).
        factory<SelrivelScanner> { (deviceTypes: List<DeviceType>) -> SelrivelScanner(deviceTypes.toTypedArray()) }
        single<ControllersScanRepository> { AsbControllersScanRepository() }
        // ScanDeviceManagerImpl receives three dependencies by type. A constructor change needs a
        // matching change in the number of get() calls, or Koin fails when the binding is first
        // resolved.
        single<ScanDeviceManager> { ScanDeviceManagerImpl(get(), get(), get()) }
        single<EcusSearchRepository> { AutoSteerEcusSearchRepository(androidContext()) }
    }

    private val connectionModule = module {
        // The connector takes the Android context plus six dependencies resolved by type, in
        // constructor order.
        single<AsbReceiverConnector> {
            ServiceAsbDeviceConnector(androidContext(), get(), get(), get(), get(), get(), get())
        }
        // WifiManager is fetched through applicationContext, so the shared single is tied to the
        // application rather than to the context Koin was given.
        single { androidContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager }
        single<CheckConnectionRepository> { CheckConnectionRepositoryImpl(androidContext(), get(), get()) }
        single<NetworkRepository> { WifiNetworkRepository(androidContext()) }
        single<DeviceManager> { DeviceManagerImpl() }
        single<ContactsRepository> { AndroidContactsRepository(androidContext()) }
    }

    /**
     * Device-settings repositories. Each one is built from a single resolved dependency, except
     * AsbConfigRepositoryImpl, which takes five.
     */
    private val deviceModule = module {
        single<AsbConfigRepository> { AsbConfigRepositoryImpl(get(), get(), get(), get(), get()) }
        single<CalibrationBearingRepository> { CalibrationHeadingRepositoryImpl(get()) }
        single<TiltRepositoryProvider> { TiltRepositoryProviderImpl(get()) }
        single<WheelCalibrationRepositoryProvider> { WheelCalibrationRepositoryImpl(get()) }
        single<PreciseSteeringRepositoryProvider> { PreciseSteeringRepositoryProviderImpl(get()) }
        single<RtcmSourceRepositoryProvider> { RtcmSourceRepositoryProviderImpl(get()) }
        single<SteeringMotorRepository> { SteeringMotorRepositoryImpl(get()) }
        single<AsbCanInfoRepository> { AsbCanInfoRepositoryImpl(get()) }
    }

    private val ntripModule = module {
        // Bound under its own class, not under NtripProvidersDataSource. That interface is bound
        // to the antenna source on the next line, so a request for the interface never receives
        // this Firebase source.
        single { FirebaseNtripProvidersDataSource(get()) }
        single<NtripProvidersDataSource> { AntennaNtripProvidersDataSource(get()) }
        single<NtripProvidersDataRepository> {
            // The third argument is the NTRIP server endpoint, selected by its qualifier. The
            // other five are resolved by type, so a constructor that needs two values of the same
            // type gets whichever single is bound for it.
            AsbNtripProvidersDataRepository(
                get(),
                get(),
                get(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT),
                get(),
                get(),
                get(),
            )
        }
        // Both SDK repositories come from SelrivelDataFactory with Dispatchers.IO passed in, and
        // each is kept as a single.
        single<NtripSourcetableRepository> { SelrivelDataFactory.create(NtripSourcetableRepository::class.java, Dispatchers.IO) }
        single<NtripMountpointRepository> { SelrivelDataFactory.create(NtripMountpointRepository::class.java, Dispatchers.IO) }
        single<MountPointProvider> { MountPointProviderImpl(get()) }
        // Uses the same qualified endpoint as the providers repository, split into its address and
        // port for the base station manager.
        single<BaseStationManager> {
            val endpoint = get<Endpoint>(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT)
            BaseStationManagerImpl(get(), endpoint.ipAddress, endpoint.port)
        }
    }

    /**
     * Remote config is backed by the Firebase data source. SelrivelRemoteConfigImpl takes two
     * dependencies resolved by type.
     */
    private val configModule = module {
        single<RemoteConfigDataSource> { FirebaseConfigDataSource(get()) }
        single<SelrivelRemoteConfig> { SelrivelRemoteConfigImpl(get(), get()) }
    }

    /**
     * The only public module. Loading it loads all six private modules through includes, so a new
     * private module has no effect until it is added to this list.
     */
    val parentModule: Module = module {
        includes(
            apiModule,
            scanModule,
            connectionModule,
            deviceModule,
            ntripModule,
            configModule,
        )
    }

    /**
     * A scanner for the given device types, from the started Koin (a new one per call).
     */
    fun getSelriVelScanner(deviceTypes: List<DeviceType>): SelrivelScanner =
        SelriVelScannerHolder(deviceTypes).value
}

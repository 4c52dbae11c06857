/*
 * Starts Koin with the real domain, constants and data modules, plus a small module supplying the
 * bindings those modules need from elsewhere. It then checks that each data binding resolves and
 * that remote-config-backed features read Firestore documents. Each test gets a fresh in-memory
 * Room database and a new Koin graph, both torn down afterwards. The Devices repository and the
 * Firestore instance are the same objects the graph returns, so the tests steer behaviour by
 * writing to them directly. Firestore answers arrive on the main looper, so every suspend call
 * goes through awaitOnMain, which pumps that looper while the call runs on Dispatchers.IO.
 */
package com.lanvilin.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.data.reposiotry.connection.ScanDeviceManager
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.DomainKoinModule
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.BaseStationManager
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.ContactsRepository
import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.repository.SelrivelDevicesRepository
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
import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import com.selrivel.model.DeviceType
import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 2 (data side): Koin started with the real DomainKoinModule, ConstantsModule and DataKoinModule
 * (what the app modules not built yet bind is faked here); job 133: feature gates from the Firestore
 * remote config through the real SelrivelRemoteConfigImpl and FirebaseConfigDataSource.
 */
@RunWith(RobolectricTestRunner::class)
class DataKoinModuleTest {

    /**
     * Only read is implemented. It returns a one-element list holding active, or an empty list
     * when active is null. Tests reassign active between calls to choose the device the tram-line
     * check sees, and every other member throws.
     */
    private class Devices(var active: DeviceEntity?) : SelrivelDevicesRepository {
        override suspend fun read(specification: ReadSpecification) = Result.success(listOfNotNull(active))
        override suspend fun reset(): Complete = error("not used")
        override suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean) = error("not used")
        override suspend fun delete(device: DeviceEntity) = error("not used")
        override suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete = error("not used")
        override suspend fun updateAutosteerStateInPrefs(deviceEntity: DeviceEntity.AutoSteerEcu, enable: Boolean): Complete = error("not used")
        override suspend fun migrateEquipmentToDb() = error("not used")
    }

    /**
     * Returns a java.lang.reflect.Proxy for interface T whose every call throws with the method's
     * name. T must be an interface, because Proxy rejects classes. Since each binding below is a
     * lambda, the proxy is created only if Koin resolves that binding.
     */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        error("not used: ${method.name}")
    } as T

    /**
     * Firestore answers on the main thread (its Task listeners), which is this test's thread: the
     * call runs in the background while the main looper is turned.
     */
    private fun <T> awaitOnMain(block: suspend () -> T): T {
        // The block runs on Dispatchers.IO because the test thread is busy pumping the main looper
        // below. If it ran on the main thread, the Firestore callbacks it waits for would never be
        // delivered.
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        // The loop gives the call at most 10 000 ms of looper pumping.
        val deadline = System.currentTimeMillis() + 10_000
        while (!call.isCompleted && System.currentTimeMillis() < deadline) {
            // Runs the pending main-looper work, such as Firestore Task listeners, and then sleeps
            // 5 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // await returns the block's value, or rethrows the exception the block threw.
        return runBlocking { call.await() }
    }

    /**
     * This same object is bound as SelrivelDevicesRepository below, so setting active in a test
     * changes what the graph's use cases read.
     */
    private val devices = Devices(null)
    /**
     * Bound into the graph as-is, so documents written through this reference are the ones the
     * repositories query.
     */
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Built fresh in start and closed in stop.
     */
    private lateinit var database: SelriVelSpatiaDatabase

    private fun controller(serial: String, type: EquipmentProviderType) = ControllerEntity(
        serialNumber = serial, endpoint = Endpoint("127.0.0.1"), providerType = type, connectionType = ConnectionType.WIFI,
    )

    @Before
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // In memory and allowing main-thread queries, because Robolectric runs the tests on the
        // main thread.
        database = Room.inMemoryDatabaseBuilder(app, SelriVelSpatiaDatabase::class.java).allowMainThreadQueries().build()
        // The app's Application has started its own Koin graph: this test's graph replaces it.
        stopKoin()
        // The last module in the list supplies the bindings the data and domain modules depend on
        // but do not define themselves.
        startKoin {
            androidContext(app)
            modules(
                DomainKoinModule.parentModule,
                ConstantsModule.module,
                DataKoinModule.parentModule,
                // Bound by the app modules (gps_guidance AppDataModule, statistics), not built yet.
                module {
                    // Returns the test's own devices object, not a new instance.
                    single<SelrivelDevicesRepository> { devices }
                    single<ASBInstallationRepository> { unused() }
                    single<LengthConverter> { unused() }
                    single<LanvilinSettings> { unused() }
                    single<SpatiaDbNtripProvidersDataSource> { unused() }
                    single<OnConnectionChangeListener> { unused() }
                    single<DynamicLogger> { unused() }
                    single { database }
                    single { firestore }
                },
            )
        }
    }

    @After
    fun stop() {
        // Stops Koin before closing the database the graph holds.
        stopKoin()
        database.close()
    }

    @Test
    fun everyDataBindingResolvesAndNtripPresetsComeFromFirestore() {
        // This is the global Koin started in start. Any listed type without a binding makes get
        // throw, and that fails the test.
        val koin = getKoin()
        listOf(
            SelrivelApiFactory::class, SteeringOverrideApiFactory::class, ControllersScanRepository::class,
            ScanDeviceManager::class, EcusSearchRepository::class, AsbReceiverConnector::class,
            CheckConnectionRepository::class, NetworkRepository::class, DeviceManager::class, ContactsRepository::class,
            AsbConfigRepository::class, CalibrationBearingRepository::class, TiltRepositoryProvider::class,
            WheelCalibrationRepositoryProvider::class, PreciseSteeringRepositoryProvider::class,
            RtcmSourceRepositoryProvider::class, SteeringMotorRepository::class, AsbCanInfoRepository::class,
            NtripProvidersDataRepository::class, MountPointProvider::class, BaseStationManager::class,
            RemoteConfigDataSource::class, SelrivelRemoteConfig::class,
        ).forEach { koin.get<Any>(it) }
        // The scanner is built per call with the asked device types.
        assertNotSame(
            DataKoinModule.getSelriVelScanner(listOf(DeviceType.POWERSTEER)),
            DataKoinModule.getSelriVelScanner(listOf(DeviceType.POWERSTEER)),
        )

        // Two presets are written. "open" is complete, while "closed" has status closed and no
        // server URL or port.
        val presets = firestore.collection("iot-ntrip-providers")
        presets.document("open").set(mapOf("ntripProviderName" to "Caster A", "mountPoint" to "MP1", "serverUrl" to "caster.example", "serverPort" to "2101", "status" to "open"))
        presets.document("closed").set(mapOf("ntripProviderName" to "Caster B", "mountPoint" to "MP2", "status" to "closed"))

        // first() takes the flow's first emission. getOrThrow fails the test on an error result.
        val providers = awaitOnMain { koin.get<NtripProvidersDataRepository>().getNtripProvidersPresets().first() }.getOrThrow()

        // Only open presets, as Firebase-sourced providers that are not stored rows.
        assertEquals(listOf("Caster A"), providers.map { it.name })
        // Worked example: the "open" document gives name Caster A, mount point MP1, port "2101"
        // kept as a string, source Firebase, and id -1, since it is not a stored row.
        assertEquals("MP1", providers[0].mountPoint)
        assertEquals("2101", providers[0].port)
        assertEquals(NtripProvidersSource.Firebase, providers[0].source)
        assertEquals(-1, providers[0].id)
    }

    @Test
    fun tramLineGateFollowsTheRemoteSerialNumberLists() {
        // The lists allow the SR2 family but exclude the single serial SR2-0050.
        firestore.collection("nav-remote-config").document("tram_line")
            .set(mapOf("availableSerialNumbers" to listOf("SR2"), "excludedSerialNumbers" to listOf("SR2-0050")))
        val checkTramLine = getKoin().get<CheckTramLineAvailabilityUseCase>()

        // SR2-0042 is accepted even though the list holds only SR2, and it is not on the excluded
        // list.
        devices.active = DeviceEntity.Receiver.SelriVelReceiver(true, controller("SR2-0042", EquipmentProviderType.ASB))
        assertTrue(awaitOnMain { checkTramLine(Unit) }.getOrThrow())

        // A dual kit needs every controller to pass: the excluded base closes it.
        devices.active = DeviceEntity.Receiver.DualKitReceiver(
            true,
            movingBaseController = controller("SR2-0050", EquipmentProviderType.MOVING_BASE),
            movingRoverController = controller("SR2-0042", EquipmentProviderType.MOVING_ROVER),
        )
        // The rover SR2-0042 passes, but the base SR2-0050 is excluded, so the kit as a whole is
        // refused.
        assertFalse(awaitOnMain { checkTramLine(Unit) }.getOrThrow())

        // Another serial family is not on the list; a feature with no remote document is closed.
        devices.active = DeviceEntity.Receiver.SelriVelReceiver(true, controller("SR1-0042", EquipmentProviderType.ASB))
        // SR1-0042 is outside the SR2 family and is refused.
        assertFalse(awaitOnMain { checkTramLine(Unit) }.getOrThrow())
        devices.active = DeviceEntity.Receiver.SelriVelReceiver(true, controller("SR2-0042", EquipmentProviderType.ASB))
        // No U-turn document is written in this test, so that feature reads as unavailable even
        // for an accepted serial.
        assertFalse(awaitOnMain { getKoin().get<SelrivelRemoteConfig>().isUTurnAvailable() })
    }
}

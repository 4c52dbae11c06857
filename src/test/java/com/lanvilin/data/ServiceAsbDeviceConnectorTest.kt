package com.lanvilin.data

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lanvilin.data.api.SelrivelApiFactoryImpl
import com.lanvilin.data.reposiotry.connection.ScanDeviceManager
import com.lanvilin.data.reposiotry.connection.ServiceAsbDeviceConnector
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.dynamic_logger.DynamicLogger
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

/**
 * Job 137: the data layer's ServiceAsbDeviceConnector starts and binds SelrivelControllerService,
 * gets a controller from it and follows the device stand-in's stream (127.0.0.1:5555) as
 * connection state, position and steering-controller state; disconnect drops the controller.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceAsbDeviceConnectorTest {

    private lateinit var app: Application
    private lateinit var device: SelrivelDeviceStandIn
    private lateinit var service: SelrivelControllerService
    private lateinit var database: SelriVelSpatiaDatabase
    private lateinit var connector: ServiceAsbDeviceConnector
    private val observers = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val connectionChanges = AtomicInteger()

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        error("not used: ${method.name}")
    } as T

    /** Turns the main looper (service binding, the service's and controller's main-thread work) until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Before
    fun start() {
        app = ApplicationProvider.getApplicationContext()
        device = SelrivelDeviceStandIn(deviceId = "SV00000137", nmeaPort = 5555)
        SelrivelClient.devicePort = device.httpPort
        service = Robolectric.buildService(SelrivelControllerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SelrivelControllerService::class.java), service.onBind(Intent())
        )
        database = Room.inMemoryDatabaseBuilder(app, SelriVelSpatiaDatabase::class.java).allowMainThreadQueries().build()
        connector = ServiceAsbDeviceConnector(
            context = app,
            // The receiver is not looked for on the network again: it stays where it was saved.
            scanDeviceManager = object : ScanDeviceManager {
                override suspend fun findAndUpdate(deviceEntity: DeviceEntity.Receiver) = Result.failure<DeviceEntity.Receiver>(IllegalStateException("not found"))
            },
            onConnectionChangeListener = object : OnConnectionChangeListener {
                override fun notifyConnectionChanged() {
                    connectionChanges.incrementAndGet()
                }
            },
            selrivelApiFactory = SelrivelApiFactoryImpl(unused<SelrivelDevicesRepository>()),
            database = database,
            dynamicLogger = unused<DynamicLogger>(),
            lanvilinSettings = object : LanvilinSettings {
                override fun isLowSpeed() = false
                override fun updateLowSpeed(isLowSpeed: Boolean) = Unit
                override fun updateDeviceSimulationModeStatus(isSimulationMode: Boolean) = Unit
            },
        )
    }

    @After
    fun stop() {
        observers.cancel()
        service.onDestroy()
        device.close()
        database.close()
        SelrivelClient.devicePort = 8888
    }

    @Test
    fun connectThroughTheServiceFollowsTheStreamAndDisconnectDropsTheController() {
        val state = AtomicReference<ConnectionStateEntity>()
        val position = AtomicReference<PositionEvent>()
        val steering = AtomicReference<SteeringControllerState>()
        connector.observeConnectionState().onEach { state.set(it) }.launchIn(observers)
        connector.observePositionEvent().onEach { position.set(it) }.launchIn(observers)
        connector.observeSteeringControllerState().onEach { steering.set(it) }.launchIn(observers)

        val receiver = DeviceEntity.Receiver.SelriVelReceiver(
            isActiveDevice = true,
            controllerEntity = ControllerEntity(
                serialNumber = device.deviceId,
                endpoint = Endpoint("127.0.0.1"),
                providerType = EquipmentProviderType.ASB,
                connectionType = ConnectionType.WIFI,
            ),
        )
        connector.connect(receiver, force = true, reconnectOnError = true, attempts = 1)

        waitFor("connected") { state.get() == ConnectionStateEntity.CONNECTED }
        waitFor("a position") { position.get() != null }
        // Connected reads the fix quality from positions sampled every 2 s (INVALID until the first sample).
        waitFor("steering controller connected with an RTK fix") {
            (steering.get() as? SteeringControllerState.Connected)?.gpsFixQuality == GpsFixQuality.RTK
        }
        // The service holds one controller, for the receiver's serial number, at its address.
        val controller = service.getControllerById(device.deviceId)!!
        assertEquals("127.0.0.1", controller.deviceIp)
        assertTrue(device.heartbeats.isNotEmpty())
        // A forced connection tells the listener.
        assertEquals(1, connectionChanges.get())

        connector.disconnect()
        waitFor("controller removed") { service.getControllerById(device.deviceId) == null }
        waitFor("state reset") { state.get() == ConnectionStateEntity.IDLE }
        assertEquals(2, connectionChanges.get())
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

package com.lanvilin.data

import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.task_manager.AppProcess
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.nmea_parser.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import java.net.SocketTimeoutException
import java.util.Collections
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 137: the app's receiver connector (ServiceAsbDeviceConnector, from its Koin graph) starts and binds
 * SelrivelControllerService, gets a controller from it and follows the device stand-in's stream (127.0.0.1:5555) as
 * connection state, position and steering-controller state; disconnect drops the controller.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceAsbDeviceConnectorTest {

    private lateinit var device: SelrivelDeviceStandIn
    private lateinit var service: SelrivelControllerService
    private val observers = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @Before
    fun start() {
        device = SelrivelDeviceStandIn(deviceId = "SV00000137", nmeaPort = 5555)
        SelrivelClient.devicePort = device.httpPort
        // The phone's WiFi network is this machine: the connector's look-up of the receiver finds the stand-in.
        System.setProperty("selrivel.scanner.hosts", "127.0.0.1")
        AppProcess.start()
        AsbRealApp.mainOrganization()
        service = AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        observers.cancel()
        stopKoin()
        service.onDestroy()
        device.close()
        System.clearProperty("selrivel.scanner.hosts")
        SelrivelClient.devicePort = 8888
    }

    @Test
    fun connectThroughTheServiceFollowsTheStreamAndDisconnectDropsTheController() {
        val connector = GlobalContext.get().get<AsbReceiverConnector>()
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
        AsbRealApp.save(receiver)
        connector.connect(receiver, force = true, reconnectOnError = true, attempts = 1)

        assertTrue("connected", AppProcess.waitFor { state.get() == ConnectionStateEntity.CONNECTED })
        assertTrue("a position", AppProcess.waitFor { position.get() != null })
        // Connected reads the fix quality from positions sampled every 2 s (INVALID until the first sample).
        assertTrue("steering controller connected with an RTK fix", AppProcess.waitFor {
            (steering.get() as? SteeringControllerState.Connected)?.gpsFixQuality == GpsFixQuality.RTK
        })
        // The service holds one controller, for the receiver's serial number, at its address.
        val controller = service.getControllerById(device.deviceId)!!
        assertEquals("127.0.0.1", controller.deviceIp)
        assertTrue(AppProcess.waitFor { device.heartbeats.isNotEmpty() })

        connector.disconnect()
        assertTrue("controller removed", AppProcess.waitFor { service.getControllerById(device.deviceId) == null })
        assertTrue("state reset", AppProcess.waitFor { state.get() == ConnectionStateEntity.IDLE })
    }

    /**
     * An ASB_L2 receiver (a PowerSteer device, found by the equipment scan for ASB_L2) saved at an address where it no
     * longer answers: the connector's look-up finds it at its new address and connects there.
     */
    @Test
    fun asbL2ReceiverIsFoundAtItsNewAddressAndConnected() {
        val connector = GlobalContext.get().get<AsbReceiverConnector>()
        val state = AtomicReference<ConnectionStateEntity>()
        connector.observeConnectionState().onEach { state.set(it) }.launchIn(observers)

        val receiver = AsbRealApp.receiver(device.deviceId, EquipmentProviderType.ASB_L2).let {
            it.copy(controllerEntity = it.controllerEntity.copy(endpoint = Endpoint("127.0.0.2")))
        }
        AsbRealApp.save(receiver)
        connector.connect(receiver, force = true, reconnectOnError = true, attempts = 1)

        assertTrue("connected", AppProcess.waitFor { state.get() == ConnectionStateEntity.CONNECTED })
        assertEquals("127.0.0.1", service.getControllerById(device.deviceId)!!.deviceIp)
    }

    /** A dual kit whose rover and base both stream from the stand-in. */
    private fun dualKit() = DeviceEntity.Receiver.DualKitReceiver(
        isActiveDevice = true,
        movingBaseController = ControllerEntity(
            serialNumber = "SV00000139",
            endpoint = Endpoint("127.0.0.1"),
            providerType = EquipmentProviderType.MOVING_BASE,
            connectionType = ConnectionType.WIFI,
        ),
        movingRoverController = ControllerEntity(
            serialNumber = "SV00000138",
            endpoint = Endpoint("127.0.0.1"),
            providerType = EquipmentProviderType.MOVING_ROVER,
            connectionType = ConnectionType.WIFI,
        ),
    )

    /** A connected dual kit relays the rover's and the base's parsed sentences. */
    @Test
    fun dualKitRelaysRoverAndBaseSentences() {
        val connector = GlobalContext.get().get<AsbReceiverConnector>()
        val state = AtomicReference<ConnectionStateEntity>()
        val rover = AtomicReference<SentenceEvent>()
        val base = AtomicReference<SentenceEvent>()
        connector.observeConnectionState().onEach { state.set(it) }.launchIn(observers)
        connector.observeRoverNmeaSentenceEvent().onEach { rover.set(it) }.launchIn(observers)
        connector.observeBaseNmeaSentenceEvent().onEach { base.set(it) }.launchIn(observers)

        val kit = dualKit()
        AsbRealApp.save(kit)
        connector.connect(kit, force = true, reconnectOnError = true, attempts = 1)

        assertTrue("connected", AppProcess.waitFor { state.get() == ConnectionStateEntity.CONNECTED })
        assertTrue("a rover sentence", AppProcess.waitFor(10_000) { rover.get() != null })
        assertTrue("a base sentence", AppProcess.waitFor(10_000) { base.get() != null })
    }

    /**
     * The rover reports an error (its reconnect is refused), then the base reports its own (its
     * stream falls silent): both errors are delivered.
     */
    @Test
    fun dualKitDeliversTheBaseErrorAfterARoverError() {
        val connector = GlobalContext.get().get<AsbReceiverConnector>()
        val state = AtomicReference<ConnectionStateEntity>()
        val roverLine = AtomicReference<String>()
        val baseLine = AtomicReference<String>()
        val errors = Collections.synchronizedList(mutableListOf<Throwable>())
        connector.observeConnectionState().onEach { state.set(it) }.launchIn(observers)
        connector.observeRoverNmeaRawEvent().onEach { roverLine.set(it) }.launchIn(observers)
        connector.observeBaseNmeaRawEvent().onEach { baseLine.set(it) }.launchIn(observers)
        connector.observeErrors().onEach { errors.add(it) }.launchIn(observers)

        val kit = dualKit()
        AsbRealApp.save(kit)
        connector.connect(kit, force = true, reconnectOnError = true, attempts = 1)
        assertTrue("connected", AppProcess.waitFor { state.get() == ConnectionStateEntity.CONNECTED })
        // Both antennas stream (their connections are set up, hello answered).
        assertTrue("both stream", AppProcess.waitFor { roverLine.get() != null && baseLine.get() != null })

        // The device goes out of range; the rover drops its connection at once and cannot connect again (an error
        // after 2 s), while the base's open stream only times out after 3 s (its own error, a SocketTimeoutException).
        val rover = service.getControllerById("SV00000138")!!
        device.vanish()
        rover.reconnect(rover.deviceIp, rover.deviceId, rover.deviceType)

        assertTrue("the rover's error", AppProcess.waitFor(10_000) { errors.isNotEmpty() })
        assertTrue(errors.toString(), AppProcess.waitFor(10_000) { errors.toList().any { it is SocketTimeoutException } })
    }
}

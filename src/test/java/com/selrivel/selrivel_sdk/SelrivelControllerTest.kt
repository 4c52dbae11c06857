/*
 * Drives SelrivelController against a SelrivelDeviceStandIn on the loopback address and checks
 * what arrives on its flows and what the device records. Dispatchers.Main is swapped for a single
 * real thread before each test, because plain JUnit has no main thread for coroutines. Teardown
 * disconnects the controller before closing the device, then resets Main and shuts the thread
 * down. The first test follows a normal session from CONNECTED to DISCONNECTED. The second makes
 * the device go silent and follows the states through one reconnect.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.model.DeviceType
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.standin.SelrivelDeviceStandIn
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Job 137: SelrivelController on the stand-in's NMEA + heartbeat stream (127.0.0.1:5555, the port
 * the code uses).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SelrivelControllerTest {

    private val main = Executors.newSingleThreadExecutor()
    private lateinit var device: SelrivelDeviceStandIn
    private lateinit var controller: SelrivelController

    @Before
    fun start() {
        // This runs before the controller is built, so work the controller puts on
        // Dispatchers.Main has a thread to run on.
        Dispatchers.setMain(main.asCoroutineDispatcher())
        device = SelrivelDeviceStandIn(deviceId = "SV00000137", nmeaPort = 5555)
        controller = SelrivelController("127.0.0.1", device.deviceId, DeviceType.POWERSTEER, "LanvilinTest/1.0")
    }

    @After
    fun stop() {
        controller.disconnect()
        device.close()
        Dispatchers.resetMain()
        main.shutdownNow()
    }

    @Test
    fun connectReceivesPositionSteeringAndHeartbeatThenDisconnects() = runBlocking<Unit> {
        controller.connect()
        withTimeout(10_000) { controller.state.first { it == ConnectionState.CONNECTED } }

        val position = withTimeout(10_000) { controller.positionFlow.first() }
        assertEquals(GpsFixQuality.RTK, position.fixQuality)
        assertEquals(48.1173, position.position.latitude, 0.001)
        assertEquals(11.5167, position.position.longitude, 0.0001)

        assertEquals(SteeringState.ENGAGED, withTimeout(10_000) { controller.steeringStateFlow.first() }.steeringState)
        // Setting the device's steering state to 0 must show up as DISENGAGED, and the predicate
        // in first skips any ENGAGED values still arriving.
        device.steeringState = 0
        withTimeout(10_000) { controller.steeringStateFlow.first { it.steeringState == SteeringState.DISENGAGED } }
        assertEquals("SV00000137", withTimeout(10_000) { controller.steeringHealthStateFlow.first() }.deviceId)

        // The hello went out with the client info, and the beats count up from 0 once a second.
        withTimeout(10_000) { while (device.heartbeats.size < 2) delay(100) }
        // Exactly one hello is expected, and it carries the client string passed to the
        // controller's constructor.
        assertEquals(listOf("LanvilinTest/1.0"), device.hellos.toList())
        // Only the first two beats are compared, so beats that arrive during the check do not
        // matter.
        assertEquals(listOf(0, 1), device.heartbeats.take(2))

        controller.disconnect()
        withTimeout(10_000) { controller.state.first { it == ConnectionState.DISCONNECTED } }
    }

    @Test
    fun deviceGoneIsReportedReconnectedOnceThenDisconnected() = runBlocking<Unit> {
        // The list is synchronized because states are added on a Default thread while the test
        // thread reads them.
        val states = Collections.synchronizedList(mutableListOf<ConnectionState>())
        // Collecting on Dispatchers.Default records every state on its own thread, apart from the
        // test's waits and delays.
        val watch = launch(Dispatchers.Default) { controller.state.collect { states.add(it) } }
        controller.connect(reconnectionAttempts = 1)
        withTimeout(10_000) { controller.positionFlow.first() }

        // This starts before vanish, and the short delay lets the collector be waiting when the
        // error is published.
        val error = async(Dispatchers.Default) { controller.throwable.first() }
        delay(100)
        device.vanish()
        // The stream stays open but silent: the read times out after 3 s and the error is published.
        assertTrue(withTimeout(10_000) { error.await() } is SocketTimeoutException)
        // One reconnect (refused, the device is gone), then the attempts are used up.
        withTimeout(15_000) { while (ConnectionState.DISCONNECTED !in states.toList()) delay(50) }
        watch.cancel()
        // States before the first CONNECTED are dropped, so the checks only look at what followed
        // the lost device.
        val afterConnected = states.toList().dropWhile { it != ConnectionState.CONNECTED }
        assertTrue(afterConnected.toString(), ConnectionState.RECONNECTING in afterConnected)
        // The last state must be DISCONNECTED, because the single allowed attempt was used and the
        // controller stays down.
        assertEquals(ConnectionState.DISCONNECTED, afterConnected.last())
    }
}

package com.selrivel.selrivel_sdk

import com.selrivel.model.ActuatorType
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpBroadcastScanner
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 138: a PowerSteer stand-in on 127.0.0.1 is found by UDP broadcast and by an HTTP probe.
 */
@RunWith(RobolectricTestRunner::class)
class SelrivelScannerTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn(deviceId = "SV00000042", deviceMode = 2, actuatorType = 2, udpPort = 3334)
        SelrivelClient.devicePort = device.httpPort
    }

    @After
    fun stop() {
        device.close()
        SelrivelClient.devicePort = 8888
    }

    @Test
    fun broadcastScanFindsTheDevice() = runBlocking {
        val scanner = SelrivelScanner(arrayOf(DeviceType.POWERSTEER))
        scanner.addAdditionalScanner(UdpBroadcastScanner("127.0.0.1"), useThisOnly = true)
        val found = withTimeout(15_000) { scanner.startScanFlow(timeout = 0).first { it.isNotEmpty() } }
        scanner.stopScan()

        val powerSteer = found.single()
        assertEquals("SV00000042", powerSteer.deviceId)
        assertEquals("127.0.0.1", powerSteer.deviceIp)
        assertEquals(DeviceType.POWERSTEER, powerSteer.type)
        assertEquals(ActuatorType.SDU, powerSteer.actuatorType)
        assertEquals("2.4.1", powerSteer.apiVersion.firmware.versionCode)
    }

    @Test
    fun probeByIpChecksTypeAndPresence() = runBlocking {
        assertTrue(SelrivelScanner(arrayOf(DeviceType.POWERSTEER)).scanDeviceByIp("127.0.0.1").isSuccess)
        // A type the caller did not ask for is refused.
        assertTrue(SelrivelScanner(arrayOf(DeviceType.ROVER)).scanDeviceByIp("127.0.0.1").isFailure)
        // Device gone: the probe fails instead of throwing.
        device.close()
        assertFalse(SelrivelScanner(arrayOf(DeviceType.POWERSTEER)).scanDeviceByIp("127.0.0.1").isSuccess)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

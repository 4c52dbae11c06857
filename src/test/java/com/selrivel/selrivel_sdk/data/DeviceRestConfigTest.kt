package com.selrivel.selrivel_sdk.data

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNmeaOutputApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNmeaOutputDataSource
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNmeaOutputRepositoryImpl
import com.selrivel.selrivel_sdk.model.NmeaOutput
import com.selrivel.selrivel_sdk.model.NmeaOutputMode
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 139: a setting written over REST is stored by the device and read back.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRestConfigTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn()
        SelrivelClient.devicePort = device.httpPort
    }

    @After
    fun stop() {
        device.close()
        SelrivelClient.devicePort = 8888
    }

    private fun repository() = AsbNmeaOutputRepositoryImpl(
        AsbNmeaOutputDataSource(SelrivelClient.buildService("127.0.0.1", AsbNmeaOutputApi::class.java))
    )

    @Test
    fun nmeaOutputIsWrittenAndReadBack() = runBlocking {
        // Repository answers come wrapped in a Result, so getOrThrow turns a failure here into a
        // test error, and the failure test checks isFailure instead of catching.
        val written = repository().setNmeaOutput(NmeaOutput(NmeaOutputMode.ON, 115200)).getOrThrow()
        assertEquals(NmeaOutput(NmeaOutputMode.ON, 115200), written)
        // The device stores the mode as the text "on" in its ecu section.
        assertEquals("on", device.section("ecu").getString("nmea_out_enable"))

        assertEquals(NmeaOutput(NmeaOutputMode.ON, 115200), repository().getNmeaOutput().getOrThrow())
        // The read asks for both fields in one query to the ECU config endpoint.
        assertTrue(device.requests.any { it.startsWith("GET api/v1.0/ECU/config?nmea_out_enable&nmea_out_br") })
    }

    @Test
    fun unreachableOrBadAnswerGivesFailure() = runBlocking {
        // Nothing stored yet: the answer lacks the fields, so decoding fails.
        assertTrue(repository().getNmeaOutput().isFailure)
        // This is set after the read above, so the read fails on content and the write below fails
        // because the device does not answer.
        device.online = false
        assertTrue(repository().setNmeaOutput(NmeaOutput(NmeaOutputMode.OFF, 9600)).isFailure)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

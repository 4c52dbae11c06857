/*
 * Checks that NmeaLogger and CanLogger write timestamped lines into per-device folders.
 * FolderProvider is initialized with the application context before any logger is made, so
 * LogFolder can resolve the folders. The first test wires both loggers into a SelrivelController,
 * lets NMEA and some CAN lines flow, and stops the CAN listener and disconnects before reading the
 * files. The second writes straight to an NmeaLogger and checks that nothing is lost when it is
 * disabled.
 */
package com.selrivel.selrivel_sdk

import androidx.test.core.app.ApplicationProvider
import com.selrivel.file_provider.FolderProvider
import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.can.CanLogger
import com.selrivel.logger.nmea.NmeaLogger
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.standin.SelrivelDeviceStandIn
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 153: the NMEA and CAN loggers set on a SelrivelController write the stand-in's stream
 * (NMEA 5555, CAN log 5554) to the device's log folders, one timestamped line an event.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StreamLoggersTest {

    private val main = Executors.newSingleThreadExecutor()
    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        Dispatchers.setMain(main.asCoroutineDispatcher())
        FolderProvider.initialize(ApplicationProvider.getApplicationContext())
        // The id is lower case here, but the file-name check below expects it upper case, so the
        // logger upper-cases the id in the name.
        device = SelrivelDeviceStandIn(deviceId = "sv00000153", nmeaPort = 5555, canPort = 5554)
    }

    @After
    fun stop() {
        device.close()
        Dispatchers.resetMain()
        main.shutdownNow()
    }

    @Test
    fun nmeaAndCanStreamsAreLoggedToFiles() = runBlocking<Unit> {
        val controller = SelrivelController("127.0.0.1", device.deviceId, DeviceType.POWERSTEER, "LanvilinTest/1.0")
        val nmeaLogger = NmeaLogger(device.deviceId)
        val canLogger = CanLogger(device.deviceId)
        controller.initNmeaLogger(nmeaLogger)
        controller.initCanLogger(canLogger)
        controller.connect()
        withTimeout(10_000) { controller.positionFlow.first() }
        // The CAN listener starts only after a position has arrived, that is, once the connection
        // is up.
        controller.startCanLoggerListener()
        withTimeout(10_000) { while (device.canLines.size < 5) delay(100) }
        // The 300 ms pause after the fifth line lets lines already received reach the file, and
        // join waits for the listener's job to end.
        delay(300)
        controller.stopCanLoggerListener().join()
        controller.disconnect()
        withTimeout(10_000) { controller.state.first { it == ConnectionState.DISCONNECTED } }

        val nmeaFile = File(nmeaLogger.getAbsoluteFilePath()!!)
        assertEquals(LogFolder.getNmeaFolder(device.deviceId), nmeaFile.parentFile)
        // The name is the upper-case id, an underscore, a dotted four-two-two digit date and .log.
        assertTrue(nmeaFile.name, nmeaFile.name.matches(Regex("SV00000153_\\d{4}\\.\\d{2}\\.\\d{2}\\.log")))
        val nmeaLines = nmeaFile.readLines()
        // Each line starts with a millisecond timestamp and one space before the sentence; the
        // dollar sign is escaped once for Kotlin and once for the regex.
        assertTrue(nmeaLines.any { it.matches(Regex("\\d{4}\\.\\d{2}\\.\\d{2}_\\d{2}:\\d{2}:\\d{2}:\\d{3} \\\$GPGGA,.*")) })
        assertTrue(nmeaLines.any { it.contains(" \$PFB1,") })

        val canFile = File(canLogger.getAbsoluteFilePath()!!)
        assertEquals(LogFolder.getCanFolder(device.deviceId), canFile.parentFile)
        // The leading space and trailing newline tie the first CAN line to a whole logged line,
        // not a fragment.
        assertTrue(canFile.readText().contains(" ${device.canLines.first()}\n"))
    }

    @Test
    fun disableRightAfterLoggingKeepsTheLastLines() {
        val nmeaLogger = NmeaLogger(device.deviceId)
        nmeaLogger.enable()
        // Each line is $GPGGA, its index, a comma and 65,536 zeros, so about 6.5 MB passes through
        // the logger.
        repeat(100) { nmeaLogger.logEvent("\$GPGGA,$it," + "0".repeat(65_536)) }
        nmeaLogger.disable()

        // The count of 100 holds only if disable writes out every line logged before it and no
        // long line is split.
        assertEquals(100, File(nmeaLogger.getAbsoluteFilePath()!!).readLines().size)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

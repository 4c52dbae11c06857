/*
 * Uploads a small temporary file as L2 firmware through a repository made by RepositoryFactory for
 * a ROVER. It then checks the version returned and the multipart body the device recorded. runTest
 * runs the coroutine with skipped delays.
 */
package com.selrivel.selrivel_sdk.data

import com.selrivel.model.DeviceType
import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.standin.SelrivelDeviceStandIn
import java.io.File
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Job 140: a firmware file is uploaded to an L2 receiver, the flash status checked and the version
 * read back. The waits for the device to restart run on the test's virtual clock.
 */
class FirmwareUploadTest {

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

    @Test
    fun firmwareIsUploadedAndFlashed() = runTest {
        // The L2 section is set before the upload, and the version returned comes from it:
        // "1.5.6+REL" must parse to 1.5.6, so the part after the plus is dropped.
        device.section("L2").put("fw_version", "1.5.6+REL").put("status", 0)
        val file = File.createTempFile("l2_fw", ".bin").apply {
            writeText("FIRMWARE-IMAGE")
            deleteOnExit()
        }

        val firmware = RepositoryFactory.create<FirmwareEcuRepository>("127.0.0.1", DeviceType.ROVER)
            .updateFirmware(file).getOrThrow()

        assertEquals(FirmwareVersion.parse("1.5.6"), firmware.version)
        val upload = device.uploads.single()
        // Each recorded upload is prefixed with its target section, and the part header must name
        // the form field and the temp file's own name.
        assertTrue(upload.startsWith("L2: "))
        assertTrue(upload.contains("name=\"firmware_l2_ecu_file\"; filename=\"${file.name}\""))
        assertTrue(upload.contains("FIRMWARE-IMAGE"))
    }
}

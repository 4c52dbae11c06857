/*
 * Starts the zip upload service against a signed-in server stub, with an ISO-XML upload type that
 * points at a small file in the cache directory. The test polls the service's uploadStateFlow for
 * a Success result for up to 20 seconds. It expects exactly one uploaded file and compares that
 * file's bytes on the stub with the bytes written. After each test the stub is stopped before
 * Koin.
 */
package com.lanvilin.task_manager.prescription_map

import com.lanvilin.task_manager.AppProcess
import com.alvorix.lanvilin.AppCoreTestKit
import android.content.Intent
import android.net.Uri
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 56: an ISO-XML zip handed to the upload service reaches the server and the service reports what the server made of it. */
@RunWith(RobolectricTestRunner::class)
class ZipFileUploadServiceTest {

    /**
     * Set in start and stopped in stop, so each test runs against its own stub.
     */
    private lateinit var server: SyncServerStub

    @Before
    fun start() {
        AppProcess.start(mainProcess = true)
        server = AppCoreTestKit.signedIn()
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun isoXmlZipIsUploaded() {
        // Seven fixed bytes are enough, since only their unchanged round trip to the server is
        // compared.
        val zip = File(AppProcess.app.cacheDir, "TASKDATA.zip").apply { writeBytes(byteArrayOf(0x50, 0x4b, 3, 4, 9, 8, 7)) }
        val intent = Intent(AppProcess.app, ZipFileUploadService::class.java)
            .putExtra(ZipFileUploadService.ZIP_UPLOAD_TYPE, ZipFileUploadType.ISOXml(Uri.fromFile(zip).toString()))
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        val service = Robolectric.buildService(ZipFileUploadService::class.java, intent).create().startCommand(0, 1).get()

        assertTrue(AppProcess.waitFor(20_000) { service.uploadStateFlow.value is UploadingZipResult.Success })
        // The cast narrows the result to the ISO-XML variant; any other Success subtype fails the
        // test here.
        val result = service.uploadStateFlow.value as UploadingZipResult.Success.ISOXmlUploaded
        assertEquals(1, result.files.size)
        // The file reference from the result is looked up on the stub, so the bytes compared are
        // the ones the server received.
        assertArrayEquals(zip.readBytes(), server.upload(result.files.single()))
    }
}

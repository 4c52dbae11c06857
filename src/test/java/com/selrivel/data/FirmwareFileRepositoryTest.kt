/*
 * Checks FirmwareFileRepository, created by SelrivelDataFactory on Dispatchers.IO, against a file
 * that setUp writes under FirebaseStorage.getInstance().root. One test collects a download's
 * progress flow, checks the file's folder, bytes and progress, then asks again through
 * downloadFirmwareEcu. Another asks for an object that was never written and expects a failed
 * Result. The last downloads twice and expects the second flow to emit only Success.
 */
package com.selrivel.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.storage.FirebaseStorage
import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.repository.FirmwareFileRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.file_provider.FolderProvider
import com.selrivel.io.LoadingState
import com.selrivel.model.DeviceType
import com.selrivel.model.FirmwareVersion
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Job 141, firmware files: a pack's file comes from Firebase Storage into the device type's
 * firmware folder once; a pack whose object is missing gives a failure.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareFileRepositoryTest {

    private val repository: FirmwareFileRepository =
        SelrivelDataFactory.create(FirmwareFileRepository::class.java, Dispatchers.IO)

    /**
     * 20 000 bytes cycling through 0..250, so a truncated or reordered copy fails the byte
     * comparison.
     */
    private val content = ByteArray(20_000) { (it % 251).toByte() }

    @Before
    fun setUp() {
        FolderProvider.initialize(ApplicationProvider.getApplicationContext<Context>())
        val stored = File(FirebaseStorage.getInstance().root, "firmware/l2/l2-1.3.0.bin")
        stored.parentFile!!.mkdirs()
        stored.writeBytes(content)
    }

    private fun pack(name: String) = FirmwarePack(fileName = name, versionCode = FirmwareVersion.parse("1.3.0"), url = "gs://bucket/firmware/l2/$name")

    @Test
    fun downloadsIntoTheDeviceFolderWithProgress() = runBlocking {
        val states = withTimeout(5_000) {
            repository.downloadFirmwareEcuWithProgress(pack("l2-1.3.0.bin"), DeviceType.BASE).toList()
        }

        val file = (states.last() as LoadingState.Success).data
        // The file for DeviceType.BASE is expected in a folder named l2.
        assertEquals("l2", file.parentFile!!.name)
        assertArrayEquals(content, file.readBytes())
        val progress = states.dropLast(1).map { (it as LoadingState.Loading).progress }
        // Every emission before the last must be Loading; progress may repeat but never decrease,
        // and it must end at 1f.
        assertTrue(progress.isNotEmpty() && progress.zipWithNext().all { (a, b) -> a <= b } && progress.last() == 1f)

        // Stored locally now: the same pack is not fetched again.
        assertEquals(file, repository.downloadFirmwareEcu(pack("l2-1.3.0.bin"), DeviceType.ROVER).getOrThrow())
    }

    @Test
    fun missingObjectIsAFailure() = runBlocking {
        val result = repository.downloadFirmwareEcu(pack("absent.bin"), DeviceType.BASE)

        assertTrue(result.isFailure)
    }

    @Test
    fun cachedPackGivesOnlyTheLocalFile() = runBlocking {
        val file = withTimeout(5_000) {
            repository.downloadFirmwareEcuWithProgress(pack("l2-1.3.0.bin"), DeviceType.BASE).toList()
        }.let { (it.last() as LoadingState.Success).data }

        val states = withTimeout(5_000) {
            repository.downloadFirmwareEcuWithProgress(pack("l2-1.3.0.bin"), DeviceType.BASE).toList()
        }

        // The second call finds the file already stored, so the flow emits a single Success and no
        // Loading states.
        assertEquals(1, states.size)
        assertEquals(file, (states.single() as LoadingState.Success).data)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

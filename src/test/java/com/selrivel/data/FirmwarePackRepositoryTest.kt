/*
 * Writes firmware pack documents into Firestore collections, then reads them back through
 * FirmwarePackRepository from SelrivelDataFactory. pack() records each collection and id in
 * written, and tearDown deletes exactly those, so a test's documents are removed after it runs.
 * The cases cover filtering by rollout status, rollout prefix and ban list with newest-first
 * ordering, a ban list that holds a blank entry, and a flow that emits again when a document is
 * added during collection.
 */
package com.selrivel.data

import com.google.firebase.firestore.FirebaseFirestore
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.model.DeviceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 141: the firmware catalogue, created through SelrivelDataFactory, offers the packs of the
 * Firestore collection that are rolled out to the device and not banned for it, newest first.
 * Robolectric although plain: coroutine internals look up android.os.Build, which fails outside
 * the sandbox and then breaks the Robolectric tests run later in the same JVM.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwarePackRepositoryTest {

    private val firestore = FirebaseFirestore.getInstance()
    private val written = mutableListOf<Pair<String, String>>()

    private fun pack(collection: String, id: String, version: String, status: String, rollout: List<String>, banned: List<String> = emptyList()) {
        firestore.collection(collection).document(id).set(
            mapOf(
                "fileName" to "$id.bin", "firmwareVersion" to version, "releaseNotes" to "fix a; add b;;",
                "rolloutPartList" to rollout, "bannedList" to banned, "rolloutStatus" to status, "url" to "gs://fw/$id.bin"
            )
        )
        written += collection to id
    }

    @After
    fun tearDown() {
        written.forEach { (c, id) -> firestore.collection(c).document(id).delete() }
    }

    private val repository: FirmwarePackRepository =
        SelrivelDataFactory.create(FirmwarePackRepository::class.java, Dispatchers.IO)

    @Test
    fun l2PacksForTheDeviceNewestFirst() = runBlocking {
        // For serial L2-0042, only a and b are expected. closed is excluded by its CLOSED status,
        // other by its L2-9 rollout entry, and banned by its 0042 ban. b is still offered despite
        // its lowercase test status and its l2-00 entry.
        pack(L2, "a", "1.2.0+REL", "OPEN", listOf("L2-0"))
        pack(L2, "b", "1.10.0+REL", "test", listOf("l2-00"))
        pack(L2, "closed", "2.0.0+REL", "CLOSED", listOf("L2-0"))
        pack(L2, "other", "3.0.0+REL", "OPEN", listOf("L2-9"))
        pack(L2, "banned", "4.0.0+REL", "OPEN", listOf("L2-0"), banned = listOf("0042"))

        val packs = withTimeout(5_000) { repository.getFirmwarePacksEcu("L2-0042", DeviceType.ROVER).first() }

        // Versions compare numerically, so 1.10.0 comes before 1.2.0, which plain string order
        // would reverse. The +REL suffix is absent from versionCode.
        assertEquals(listOf("1.10.0", "1.2.0"), packs.map { it.versionCode.versionCode })
        // "fix a; add b;;" comes back with a newline after each separator, the space after a
        // separator dropped, and the doubled ; ending in a single trailing newline.
        assertEquals("fix a;\nadd b;\n", packs[1].releaseNotes)
        assertEquals("gs://fw/a.bin", packs[1].url)
    }

    @Test
    fun bannedEntriesAfterABlankOneAreNotChecked() = runBlocking {
        // XX does not match and is checked first. The list is read only up to its blank entry, so
        // ASB-1 after it does not exclude the pack for serial ASB-1.
        pack(ASB_IMU, "i", "0.5.1", "OPEN", listOf("ASB"), banned = listOf("XX", "", "ASB-1"))

        val packs = withTimeout(5_000) { repository.getFirmwarePacksImu("ASB-1").first() }

        assertEquals(listOf("i.bin"), packs.map { it.fileName })
    }

    @Test
    fun aPackAddedLaterIsOfferedOnTheNextEmission() = runBlocking {
        pack(CAN, "c1", "1.0.0", "OPEN", listOf("GW"))
        val seen = mutableListOf<List<String>>()

        withTimeout(5_000) {
            // take(2) ends collection after the second emission. c2 is written from inside the
            // first collect, so the second list, newest first, has to come from the repository
            // observing the change.
            repository.getFirmwarePacksCanGateway("GW-7").take(2).collect { packs ->
                seen += packs.map { it.fileName }
                if (seen.size == 1) pack(CAN, "c2", "1.1.0", "OPEN", listOf("GW"))
            }
        }

        assertEquals(listOf(listOf("c1.bin"), listOf("c2.bin", "c1.bin")), seen)
    }

    private companion object {
        const val L2 = "iot-l2-firmware-packs"
        const val ASB_IMU = "iot-asb-imu-firmware-packs"
        const val CAN = "iot-asb-cw-firmware-packs"
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

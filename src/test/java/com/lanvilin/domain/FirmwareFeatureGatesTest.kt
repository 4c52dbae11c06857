package com.lanvilin.domain

import com.google.firebase.firestore.FirebaseFirestore
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase
import com.lanvilin.task_manager.AppProcess
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The firmware checks on the app's own repositories: the active power steer's versions read from it, the firmware
 * catalogue and the feature lists from Firestore.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareFeatureGatesTest {

    /**
     * The serial's "SV" prefix is what the catalogue's rolloutPartList and the tram-line
     * availableSerialNumbers name in these tests.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SV00000132")
    /**
     * Documents written here are what the firmware and tram-line use cases read back, so each test
     * sees both the setup's catalogue and its own writes.
     */
    private val firestore = FirebaseFirestore.getInstance()

    @Before
    fun start() {
        // This is set before the app starts and the receiver is saved, so that the client reaches
        // this device's port and not the default one.
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(
            DeviceEntity.Receiver.SelriVelReceiver(
                isActiveDevice = true,
                controllerEntity = ControllerEntity(
                    serialNumber = device.deviceId, endpoint = Endpoint("127.0.0.1"), providerType = EquipmentProviderType.ASB,
                    connectionType = ConnectionType.WIFI,
                ),
            )
        )
        // The catalogue's latest ECU and IMU firmware, rolled out to SV devices.
        for ((collection, version) in listOf("iot-asb-firmware-packs" to "1.6.9+REL", "iot-asb-imu-firmware-packs" to "1.8.0")) {
            // The ECU entry 1.6.9+REL is the version the device firmware is compared with. The IMU
            // entry 1.8.0 equals the device's imu_fw_ver, so no IMU update is offered.
            firestore.collection(collection).document("latest").set(
                mapOf("fileName" to "fw.bin", "firmwareVersion" to version, "rolloutPartList" to listOf("SV"), "rolloutStatus" to "OPEN")
            )
        }
    }

    @After
    fun stop() {
        // Koin is stopped so that the next test's AppProcess.start() can start the global context
        // again.
        stopKoin()
        device.close()
        // The client's port is put back so that later tests do not reach this closed device.
        SelrivelClient.devicePort = 8888
    }

    /**
     * Resolves from the global Koin context that AppProcess.start() set up; the type comes from
     * the reified T at the call site.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Runs [check] off the main thread, as the screens' coroutines do, while the main looper turns (Firestore answers on it). */
    private fun <T> offMain(check: suspend () -> T): T {
        // The body runs on IO so that its suspending calls never block the main looper, on which
        // Firestore delivers its answers.
        val run = CoroutineScope(Dispatchers.IO).async { check() }
        // waitFor turns the main looper until the job completes. If it returns false (no
        // completion), the test fails here instead of hanging in await.
        assertTrue(AppProcess.waitFor { run.isCompleted })
        // The job has already completed here, so await returns at once with the value, or rethrows
        // the exception that check threw.
        return runBlocking { run.await() }
    }

    /** The power steer's ECU firmware, and its IMU's. */
    private fun firmware(esp: String) {
        // Both values go into the same ECU section. The IMU version is always 1.8.0, matching the
        // catalogue, so only the ECU version varies between tests.
        device.section("ECU").put("fw_version", esp).put("imu_fw_ver", "1.8.0")
    }

    /** Job 132: an older ECU firmware than the catalogue's is offered for update, until "remind me later". */
    @Test
    fun updateOfferedUntilRemindMeLater() = offMain {
        // 1.6.0+REL is older than the catalogue's 1.6.9+REL, so an ECU update should be offered.
        firmware(esp = "1.6.0+REL")

        // getOrThrow fails the test if the use case returns a failure, that is, if no offer is
        // made.
        val offer = koin<UpdateFirmwareVersionUseCase>()(CheckFirmwareFlow.NAVIGATION_CHECK).getOrThrow()

        // The versions come back without the "+REL" suffix. The IMU's new version is null because
        // the device already runs the catalogue's 1.8.0.
        assertEquals(
            listOf("1.6.0", "1.6.9", null, device.deviceId, "127.0.0.1"),
            listOf(offer.currentVersionCodeEsp, offer.newVersionCodeEsp, offer.newVersionCodeImu, offer.deviceId, offer.deviceIp),
        )
        // After "remind me later" is saved, the same check returns a failure instead of an offer.
        koin<SaveRemindMeLaterFirmwareUseCase>()(Unit)
        assertTrue(koin<UpdateFirmwareVersionUseCase>()(CheckFirmwareFlow.NAVIGATION_CHECK).isFailure)
    }

    /** Job 133: multiple headlands need ECU firmware 1.6.9; tram lines follow the serial lists, an excluded serial winning. */
    @Test
    fun gatesFollowFirmwareAndSerialLists() = offMain {
        // 1.6.8 is below the required 1.6.9, so the result is Unavailable, carrying the device
        // type, its IP and its serial.
        firmware(esp = "1.6.8+REL")
        assertEquals(
            MultiHeadlandAvailabilityResult.Unavailable(deviceType = "PowerSteer", deviceIp = "127.0.0.1", deviceId = device.deviceId),
            koin<CheckMultiHeadlandAvailableUseCase>()(Unit).getOrThrow(),
        )
        // Exactly 1.6.9 gives Available, so the required version itself passes.
        firmware(esp = "1.6.9+REL")
        assertEquals(MultiHeadlandAvailabilityResult.Available, koin<CheckMultiHeadlandAvailableUseCase>()(Unit).getOrThrow())

        val tramLine = firestore.collection("nav-remote-config").document("tram_line")
        // The "SV" prefix is listed as available, but this exact serial is excluded; the exclusion
        // wins and the gate is closed.
        tramLine.set(mapOf("availableSerialNumbers" to listOf("SV"), "excludedSerialNumbers" to listOf(device.deviceId)))
        assertFalse(koin<CheckTramLineAvailabilityUseCase>()(Unit).getOrThrow())
        // Only a different serial is excluded, so this device passes through its "SV" prefix.
        tramLine.set(mapOf("availableSerialNumbers" to listOf("SV"), "excludedSerialNumbers" to listOf("SV00000001")))
        assertTrue(koin<CheckTramLineAvailabilityUseCase>()(Unit).getOrThrow())
    }
}

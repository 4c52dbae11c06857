package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.ReselectVehicleClick
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.WrongProfileDialog
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.task_manager.AppProcess
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 127: the wrong-profile warning the track parameters show; the task's vehicle profile picked there goes to the receiver. */
@RunWith(RobolectricTestRunner::class)
class WrongProfileWarningTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val device = SelrivelDeviceStandIn(nmeaPort = 5555)

    @Before
    fun start() {
        // The receiver's ECU firmware (its status answer).
        device.section("ECU").put("fw_version", "1.4.14+REL").put("status", 0)
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(serial = device.deviceId))
    }

    @After
    fun stop() {
        stopKoin()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    /** A saved vehicle with its power steer profile (as the installation wizard saves them). */
    private fun vehicleWithProfile(name: String, wheelBase: Double, profile: String) = runBlocking(Dispatchers.IO) {
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS).copy(name = name, wheelBase = wheelBase)
        GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
            vehicle, ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE)
                .copy(profileName = profile),
        )
    }

    @Test
    fun taskProfilePickedIsSentToTheReceiver() {
        val onReceiver = vehicleWithProfile("John Deere 6R", 300.0, "Deere roof")
        val ofTask = vehicleWithProfile("Fendt 724", 270.0, "Fendt roof")
        val host = AsbRealApp.hostActivity()
        var picked = -1
        // As G NewTrackParamsFragment shows it for ErrorData.ShowProfileNoMachVehicleDialog.
        val dialog = WrongProfileDialog.newInstance(ofTask.vehicleId, onReceiver.vehicleId, device.deviceId)
        dialog.setReselectCallback(object : ReselectVehicleClick {
            override fun onReselectClick() = Unit
            override fun onVehicleSelect(vehicleId: Int) {
                picked = vehicleId
            }
        })
        dialog.show(host.supportFragmentManager, "WrongProfileDialog")
        AsbRealApp.idle()

        assertTrue(AppProcess.waitFor { runCatching { compose.onNodeWithText("Fendt roof").performScrollTo().performClick() }.isSuccess })
        compose.onNodeWithText(host.getString(R.string.continueButton)).performClick()

        assertTrue(AppProcess.waitFor { picked == ofTask.vehicleId })
        assertNull(host.supportFragmentManager.findFragmentByTag("WrongProfileDialog"))
        // The Fendt's profile went to the receiver (its wheel base in metres).
        assertEquals(2.7, device.section("ECU").optDouble("wheel_base"), 1e-9)
    }
}

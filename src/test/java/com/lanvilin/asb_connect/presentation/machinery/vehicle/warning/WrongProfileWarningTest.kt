package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.alvorix.lanvilin.R as AppR
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.AppProcess
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 127: the vehicle on the track parameters is not the one whose profile the receiver holds: they show the
 * wrong-profile warning (checkProfileNoMatchVehicle), and the profile picked in it goes to the receiver.
 */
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
        AppProcess.recorders()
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

    /** A saved vehicle with its power steer profile, measured as the installation wizard saves them. */
    private fun vehicleWithProfile(name: String, wheelBase: Double, width: Double, profile: String) = runBlocking(Dispatchers.IO) {
        val center = OffsetEntity(OffsetPosition.CENTER, 0.0)
        GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
            VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
                .copy(name = name, wheelBase = wheelBase, coverageWidth = width, averageWheelAngle = 35.0),
            ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE)
                .copy(profileName = profile, frontOffset = center, leftOffset = center, positionHeight = 300.0),
        )
    }

    @Test
    fun profilePickedInTheWarningIsSentToTheReceiver() {
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        // With the guidance screen up, two vehicles are saved with their profiles: the Fendt, saved last, is the one the
        // track parameters take (TRACK_VEHICLE_ID); the receiver holds the Deere's profile (metres).
        vehicleWithProfile("John Deere 6R", 300.0, 200.0, "Deere roof")
        vehicleWithProfile("Fendt 724", 270.0, 190.0, "Fendt roof")
        device.section("ECU").put("wheel_base", 3.0).put("track_width", 2.0).put("side_offset", 0.0)
            .put("forward_offset", 0.0).put("ant_height", 3.0)
        // The guidance screen's new-track button opens the track parameters with it.
        activity.findViewById<View>(AppR.id.fab_new_track).performClick()

        // The warning lists both profiles; the Fendt's is picked.
        assertTrue(AppProcess.waitFor { runCatching { compose.onNodeWithText("Fendt roof").performScrollTo().performClick() }.isSuccess })
        compose.onNodeWithText("Deere roof").assertExists()
        compose.onNodeWithText(activity.getString(R.string.continueButton)).performClick()

        assertTrue(AppProcess.waitFor { activity.supportFragmentManager.findFragmentByTag("WrongProfileDialog") == null })
        val vehicleRow = activity.findViewById<View>(AppR.id.vehicle).findViewById<TextView>(AppR.id.textDetail)
        assertEquals("Fendt 724, Fendt roof", vehicleRow.text.toString())
        // The Fendt's profile went to the receiver.
        assertEquals(2.7, device.section("ECU").optDouble("wheel_base"), 1e-9)
        assertEquals(1.9, device.section("ECU").optDouble("track_width"), 1e-9)
    }
}

package com.lanvilin.asb_connect.presentation.calibration

import com.lanvilin.task_manager.AppProcess
import androidx.core.view.isVisible
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp.openDeviceEntry
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentBearingCalibrationBinding
import com.lanvilin.asb_connect.databinding.FragmentCalibrationBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationFragment
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationFragment
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The calibration screens the dashboard opens for the active power steer. */
@RunWith(RobolectricTestRunner::class)
class CalibrationScreensTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn(nmeaPort = 5555)
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(active = true))
    }

    @After
    fun stop() {
        stopKoin()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    private fun open(direction: NavDirections): AsbConnectActivity {
        val activity = AsbRealApp.openDashboard()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        host.navController.navigate(direction)
        return activity
    }

    /**
     * Job 118: the dashboard -> the receiver -> tilt calibration of the profile it holds; the two readings (as parked,
     * then turned round) are taken by the receiver, and the mounting angles it reports are saved on the profile.
     */
    @Test
    fun tiltCalibrationSavesTheReceiversAnglesOnTheProfile() {
        // The receiver: its ECU firmware and IMU, tilt compensation off and not calibrating, and the profile it was sent
        // (in metres).
        device.section("ECU").put("fw_version", "1.4.14+REL").put("status", 0).put("imu_type", "WM")
            .put("tilt_state", 0).put("tilt_cal_state", 0)
            .put("wheel_base", 2.7).put("track_width", 1.9).put("side_offset", 0.0).put("forward_offset", 0.0)
            .put("ant_height", 3.0)
        // The vehicle and its profile, as the installation wizard saved them.
        val installations = GlobalContext.get().get<ASBInstallationRepository>()
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", wheelBase = 270.0, coverageWidth = 190.0)
        val centre = OffsetEntity(OffsetPosition.CENTER, 0.0)
        val profile = runBlocking(Dispatchers.IO) {
            installations.upsertASBInstallation(
                vehicle,
                ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE)
                    .copy(profileName = "Fendt roof", leftOffset = centre, frontOffset = centre, positionHeight = 300.0),
            )
        }
        val activity = AsbRealApp.openDashboard()
        // The window manager tells the shown window it is visible (the screen's animations play only then).
        val visible = ClassParameter.from(Boolean::class.javaPrimitiveType, true)
        ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView.parent, "dispatchAppVisibility", visible)
        activity.openDeviceEntry(device, activity.getString(R.string.common_tilt_calibration))
        val next = FragmentCalibrationBinding.bind((activity.currentScreen() as CalibrationFragment).requireView()).btnContinue
        // The screen's time passes only as the test turns it (its animations time the readings).
        ShadowChoreographer.setPaused(true)
        // Continue (the receiver gets calibration [step], if one starts), then time passes until the screen offers [text].
        fun tap(text: Int, step: Int? = null) {
            next.performClick()
            if (step != null) assertTrue(AsbRealApp.waitFor { device.section("ECU").optInt("tilt_cal_step") == step })
            val shown = activity.getString(text)
            assertTrue(shown, AsbRealApp.waitFor { AsbRealApp.advance(200); next.isVisible && next.text == shown })
        }
        tap(R.string.common_start) // started: tilt compensation is switched on
        tap(R.string.common_next, step = 1) // the receiver reads its tilt where the vehicle stands
        tap(R.string.common_start) // the vehicle is to be turned round
        tap(R.string.common_start) // turned round
        tap(R.string.common_finish, step = 2) // read again; the receiver keeps the mean of both
        val saved = { runBlocking(Dispatchers.IO) { installations.getASBInstallationEntity(profile.id) } }
        assertTrue(AsbRealApp.waitFor { saved().isCalibrated })
        assertEquals(device.section("ECU").getDouble("dev_roll"), saved().controllerTilt!!, 1e-9)
        assertEquals(device.section("ECU").getDouble("dev_pitch"), saved().controllerPitch!!, 1e-9)
    }

    /** Job 121: start on the heading calibration sends the start command to the power steer. */
    @Test
    fun headingCalibrationStarts() {
        val activity = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToBearingGraph(1))
        val screen = activity.currentScreen() as BearingCalibrationFragment
        AsbRealApp.idle()
        FragmentBearingCalibrationBinding.bind(screen.requireView()).btnProceed.performClick()
        assertTrue(AsbRealApp.waitFor { device.section("ECU").has("head_cal") })
    }
}

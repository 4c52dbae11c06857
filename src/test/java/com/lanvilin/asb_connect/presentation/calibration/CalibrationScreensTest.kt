package com.lanvilin.asb_connect.presentation.calibration

import com.lanvilin.task_manager.AppProcess
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentBearingCalibrationBinding
import com.lanvilin.asb_connect.databinding.FragmentCalibrationBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationFragment
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationFragment
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The calibration screens the dashboard opens for the active power steer. */
@RunWith(RobolectricTestRunner::class)
class CalibrationScreensTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn()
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

    /** Job 118: start, then "done" on the first position sends calibration step 1 to the power steer. */
    @Test
    fun tiltCalibrationSendsTheFirstStep() {
        val activity = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationFragment("Profile", "Tractor", 1))
        val screen = activity.currentScreen() as CalibrationFragment
        val next = FragmentCalibrationBinding.bind(screen.requireView()).btnContinue
        AsbRealApp.idle()
        next.performClick() // start
        AsbRealApp.idle()
        next.performClick() // tractor stands in the first position
        assertTrue(AsbRealApp.waitFor { device.section("ECU").has("tilt_cal_step") })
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

package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import com.lanvilin.task_manager.AppProcess
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbConnectTestApp
import com.lanvilin.asb_connect.AsbConnectTestApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbCalibrationAngleBinding
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.LengthUnits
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

/** The wheel-angle calibration the dashboard opens for the power steer's profile. */
@RunWith(RobolectricTestRunner::class)
class WheelAngleCalibrationTest {

    private val device = SelrivelDeviceStandIn(deviceId = "SV00000119", nmeaPort = 5555)

    @Before
    fun start() {
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbConnectTestApp.receiver(serial = device.deviceId, active = true))
    }

    @After
    fun stop() {
        stopKoin()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    /** The power steer's motor stands at [position] (kySDU status). */
    private fun motorAt(position: Double) {
        device.section("kySDU").put("position", position).put("speed", 0.0).put("voltage", 12.5).put("current", 0.4)
            .put("temperature", 31.0).put("fault_code", 0).put("electric_angle", 0.0).put("fw_ver", "1.4.9")
    }

    /** Job 119: left lock -> right lock -> the coefficient from the vehicle's wheel angle is sent to the power steer. */
    @Test
    fun lockToLockSendsTheWheelCoefficient() {
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", wheelBase = 280.0, averageWheelAngle = 36.0)
        val installation = runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
                vehicle, ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, com.lanvilin.domain.entity.vehicle.InstallationType.ONE_DEVICE),
            )
        }
        val activity = AsbRealApp.openDashboard()
        // The dashboard connects the active receiver's stream (the screen leaves on a lost connection).
        assertTrue(AsbConnectTestApp.waitFor(20_000) { device.heartbeats.isNotEmpty() })
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        host.navController.navigate(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installation.id))
        val screen = activity.currentScreen() as CalibrationTurnAngleFragment
        val binding = FragmentAsbCalibrationAngleBinding.bind(screen.requireView())
        assertTrue(AsbConnectTestApp.waitFor { binding.profileNameIndicatorView.tvVehicleNamePowersteer.text == "Fendt 724" })
        binding.btnContinue.performClick() // start: wheels to the left lock
        motorAt(-120.0)
        assertTrue(AsbConnectTestApp.waitFor { binding.btnContinue.text == activity.getString(R.string.common_next) })
        AsbRealApp.advance(1_000)
        binding.btnContinue.performClick()
        assertTrue(AsbConnectTestApp.waitFor { device.requests.any { it.startsWith("GET api/v1.0/kySDU") } })
        AsbRealApp.advance(1_000)
        motorAt(120.0) // wheels at the right lock
        binding.btnContinue.performClick()
        assertTrue(AsbConnectTestApp.waitFor { device.section("ECU").has("steer_scale") })
        assertEquals(0.3, device.section("ECU").getDouble("steer_scale"), 1e-6)
        assertEquals(36.0, device.section("ECU").getDouble("steer_maxangle"), 1e-6)
        // Finish saves the vehicle with the coefficient and closes back to the dashboard.
        assertTrue(AsbConnectTestApp.waitFor { binding.btnContinue.text == activity.getString(R.string.common_finish) })
        AsbRealApp.advance(1_000)
        binding.btnContinue.performClick()
        assertTrue(AsbConnectTestApp.waitFor { activity.currentScreen() !is CalibrationTurnAngleFragment })
        val saved = runBlocking(Dispatchers.IO) { GlobalContext.get().get<ASBInstallationRepository>().getVehicle(installation.vehicleId) }
        assertEquals(0.3, saved.angleCoefficient, 1e-6)
    }
}

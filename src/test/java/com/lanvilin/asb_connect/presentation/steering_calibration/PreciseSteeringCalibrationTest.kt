package com.lanvilin.asb_connect.presentation.steering_calibration

import com.lanvilin.task_manager.AppProcess
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbConnectTestApp
import com.lanvilin.asb_connect.AsbConnectTestApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteeringCalibrationBinding
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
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

/** The precise steering calibration the dashboard opens for the power steer's profile. */
@RunWith(RobolectricTestRunner::class)
class PreciseSteeringCalibrationTest {

    private val device = SelrivelDeviceStandIn(deviceId = "SV00000120", nmeaPort = 5555)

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

    /** Job 120: start -> the tractor drives its turns (speed from the position stream) -> asymmetry and coefficient saved. */
    @Test
    fun drivenTurnsSaveTheAsymmetryCoefficient() {
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", wheelBase = 280.0, averageWheelAngle = 36.0, angleCoefficient = 0.3)
        val installation = runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
                vehicle, ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE),
            )
        }
        val activity = AsbRealApp.openDashboard()
        assertTrue(AsbConnectTestApp.waitFor(20_000) { device.heartbeats.isNotEmpty() })
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        host.navController.navigate(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSteeringCalibrationFragment(installation.id))
        val screen = activity.currentScreen() as SteeringCalibrationFragment
        val binding = FragmentSteeringCalibrationBinding.bind(screen.requireView())
        assertTrue(AsbConnectTestApp.waitFor { binding.tvVehicleInfo.text == "Fendt 724" })
        binding.btnProceed.performClick()
        // The power steer runs the calibration; the screen shows the speed of the position stream.
        assertTrue(AsbConnectTestApp.waitFor { device.section("steering_cal").optInt("state") == 1 })
        val speed = binding.inCalibrationInProccess.tvSpeed
        // 3.9 knots over ground in the receiver's RMC.
        assertTrue(AsbConnectTestApp.waitFor { speed.isShown && speed.text.toString() == "7.22 km/h" })
        // The tractor drives its turns; the power steer finishes with its new coefficients.
        device.section("steering_cal").put("Lturns", 3).put("Rturns", 3)
        AsbRealApp.advance(1_500)
        device.section("ECU").put("steer_asymmetry", 1.04).put("steer_scale", 0.31).put("steer_maxangle", 36.0)
        device.section("steering_cal").put("state", 3)
        assertTrue(AsbConnectTestApp.waitFor(15_000) { activity.currentScreen() is SteeringCalibrationSuccessFragment })
        val saved = runBlocking(Dispatchers.IO) { GlobalContext.get().get<ASBInstallationRepository>().getVehicle(installation.vehicleId) }
        assertEquals(1.04, saved.assymetricCoef, 1e-6)
        assertEquals(0.31, saved.angleCoefficient, 1e-6)
    }
}

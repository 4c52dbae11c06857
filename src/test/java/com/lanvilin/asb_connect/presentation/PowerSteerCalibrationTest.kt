package com.lanvilin.asb_connect.presentation

import com.lanvilin.task_manager.AppProcess
import android.graphics.drawable.ColorDrawable
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbWheelAngleBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbCalibrationAngleBinding
import com.lanvilin.asb_connect.databinding.FragmentSteeringCalibrationBinding
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleFragment
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogFragment
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogViewModel
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationFragment
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationSuccessFragment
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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import kotlin.math.tan

/** The power steer's calibrations, which the dashboard opens for a vehicle profile of the active receiver. */
@RunWith(RobolectricTestRunner::class)
class PowerSteerCalibrationTest {

    private lateinit var device: SelrivelDeviceStandIn

    /** The active receiver with its power steer ([deviceId], a stand-in), saved as the connection flow saves it. */
    private fun powerSteer(deviceId: String) {
        device = SelrivelDeviceStandIn(deviceId = deviceId, nmeaPort = 5555)
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(serial = device.deviceId, active = true))
    }

    @After
    fun stop() {
        stopKoin()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    private fun installation(vehicle: VehicleDetailsEntity) = runBlocking(Dispatchers.IO) {
        GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
            vehicle, ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE),
        )
    }

    /** The dashboard, once it has connected the active receiver's stream (the screens leave on a lost connection), opens [to]. */
    private fun openFromDashboard(to: NavDirections): AsbConnectActivity {
        val activity = AsbRealApp.openDashboard()
        assertTrue(AsbRealApp.waitFor(20_000) { device.heartbeats.isNotEmpty() })
        (activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment).navController.navigate(to)
        return activity
    }

    private fun savedVehicle(id: Int) = runBlocking(Dispatchers.IO) { GlobalContext.get().get<ASBInstallationRepository>().getVehicle(id) }

    /** The power steer's motor stands at [position] (kySDU status). */
    private fun motorAt(position: Double) {
        device.section("kySDU").put("position", position).put("speed", 0.0).put("voltage", 12.5).put("current", 0.4)
            .put("temperature", 31.0).put("fault_code", 0).put("electric_angle", 0.0).put("fw_ver", "1.4.9")
    }

    /** Job 119: left lock -> right lock -> the coefficient from the vehicle's wheel angle is sent to the power steer. */
    @Test
    fun lockToLockSendsTheWheelCoefficient() {
        powerSteer("SV00000119")
        val installation = installation(VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", wheelBase = 280.0, averageWheelAngle = 36.0))
        val activity = openFromDashboard(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installation.id))
        val screen = activity.currentScreen() as CalibrationTurnAngleFragment
        val binding = FragmentAsbCalibrationAngleBinding.bind(screen.requireView())
        assertTrue(AsbRealApp.waitFor { binding.profileNameIndicatorView.tvVehicleNamePowersteer.text == "Fendt 724" })
        binding.btnContinue.performClick() // start: wheels to the left lock
        motorAt(-120.0)
        assertTrue(AsbRealApp.waitFor { binding.btnContinue.text == activity.getString(R.string.common_next) })
        AsbRealApp.advance(1_000)
        binding.btnContinue.performClick()
        // The left lock is read from the power steer; the screen marks its step done and goes on to the right side.
        val leftStep = binding.profileNameIndicatorView.firstStepCalibration
        assertTrue(AsbRealApp.waitFor { (leftStep.background as? ColorDrawable)?.color == activity.getColor(R.color.light_green) })
        AsbRealApp.advance(1_000)
        motorAt(120.0) // wheels at the right lock
        binding.btnContinue.performClick()
        assertTrue(AsbRealApp.waitFor { device.section("ECU").has("steer_scale") })
        assertEquals(0.3, device.section("ECU").getDouble("steer_scale"), 1e-6)
        assertEquals(36.0, device.section("ECU").getDouble("steer_maxangle"), 1e-6)
        // Finish saves the vehicle with the coefficient and closes back to the dashboard.
        assertTrue(AsbRealApp.waitFor { binding.btnContinue.text == activity.getString(R.string.common_finish) })
        AsbRealApp.advance(1_000)
        binding.btnContinue.performClick()
        assertTrue(AsbRealApp.waitFor { activity.currentScreen() !is CalibrationTurnAngleFragment })
        assertEquals(0.3, savedVehicle(installation.vehicleId).angleCoefficient, 1e-6)
    }

    /** Job 119: a vehicle without a wheel angle -> the screen asks for it -> the vehicle is saved with the turn radius of that angle. */
    @Test
    fun typedWheelAngleGivesTheSavedTurnRadius() {
        powerSteer("SV00000122")
        val installation = installation(VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", wheelBase = 280.0))
        val activity = openFromDashboard(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installation.id))
        val screen = activity.currentScreen() as CalibrationTurnAngleFragment
        assertTrue(AsbRealApp.waitFor { screen.childFragmentManager.fragments.any { it is WheelAngleDialogFragment } })
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<WheelAngleDialogFragment>().single()
        // The dialog has read the vehicle it saves.
        val dialogModel = ReflectionHelpers.callInstanceMethod<WheelAngleDialogViewModel>(dialog, "getViewModel")
        assertTrue(AsbRealApp.waitFor { dialogModel.currentState.vehicleDetailsEntity != null })
        val binding = DialogAsbWheelAngleBinding.bind(dialog.requireView())
        binding.etWheelAngle.setText("36")
        binding.btnSaveAngle.performClick()
        assertTrue(AsbRealApp.waitFor { savedVehicle(installation.vehicleId).averageWheelAngle == 36.0 })
        // The profile stores the radius in metres to four places.
        assertEquals(280.0 / tan(Math.toRadians(36.0)), savedVehicle(installation.vehicleId).minTurnRadius, 0.01)
    }

    /** Job 120: start -> the tractor drives its turns (speed from the position stream) -> asymmetry and coefficient saved. */
    @Test
    fun drivenTurnsSaveTheAsymmetryCoefficient() {
        powerSteer("SV00000120")
        val installation = installation(VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", wheelBase = 280.0, averageWheelAngle = 36.0, angleCoefficient = 0.3))
        val activity = openFromDashboard(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToSteeringCalibrationFragment(installation.id))
        val screen = activity.currentScreen() as SteeringCalibrationFragment
        val binding = FragmentSteeringCalibrationBinding.bind(screen.requireView())
        assertTrue(AsbRealApp.waitFor { binding.tvVehicleInfo.text == "Fendt 724" })
        binding.btnProceed.performClick()
        // The power steer runs the calibration; the screen shows the speed of the position stream.
        assertTrue(AsbRealApp.waitFor { device.section("steering_cal").optInt("state") == 1 })
        val speed = binding.inCalibrationInProccess.tvSpeed
        // 3.9 knots over ground in the receiver's RMC.
        assertTrue(AsbRealApp.waitFor { speed.isShown && speed.text.toString() == "7.22 km/h" })
        // The tractor drives its turns; the power steer finishes with its new coefficients.
        device.section("steering_cal").put("Lturns", 3).put("Rturns", 3)
        AsbRealApp.advance(1_500)
        device.section("ECU").put("steer_asymmetry", 1.04).put("steer_scale", 0.31).put("steer_maxangle", 36.0)
        device.section("steering_cal").put("state", 3)
        assertTrue(AsbRealApp.waitFor(15_000) { activity.currentScreen() is SteeringCalibrationSuccessFragment })
        val saved = savedVehicle(installation.vehicleId)
        assertEquals(1.04, saved.assymetricCoef, 1e-6)
        assertEquals(0.31, saved.angleCoefficient, 1e-6)
    }
}

/*
 * Checks that the steering adjustment screen, started in AsbConnectActivity with the
 * AsbSteerAdjustParam type extra, shows the fuzzy steering values held in the device's ECU section
 * and reads typed digits back correctly. Before each test the ECU parameters are seeded, the SDK
 * client is pointed at the device's HTTP port, the app and device service are started and an
 * active receiver is saved. After each test Koin stops, the device closes and the port is reset.
 * openWithParameters waits for one seeded value before returning the screen's binding.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.widget.TextView
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.databinding.AsbAdjustmentParamFragmentBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 123: the steering adjustment screen the quick-adjust popup opens reads the power steer's parameters. */
@RunWith(RobolectricTestRunner::class)
class SteeringAdjustmentTest {

    /**
     * Created in start and closed in stop, so each test works with a fresh device.
     */
    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        // Parameters are put on the device before the screen opens, so its first read returns
        // them; a test may still change one before calling openWithParameters.
        device = SelrivelDeviceStandIn()
        // The power steer's current steering parameters.
        device.section("ECU").put("steer_algo", 1)
            .put("fuzzy_o_low", 10.0).put("fuzzy_o_high", 85.0)
            .put("fuzzy_d_zero", 0.1).put("fuzzy_d_near", 0.5).put("fuzzy_d_far", 2.0)
            .put("fuzzy_t_zero", 1.0).put("fuzzy_t_near", 5.0).put("fuzzy_t_far", 20.0)
        // The client must reach this device before any screen asks it for parameters.
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(active = true))
    }

    /**
     * The client's port is set back so a later test does not reach the closed device.
     */
    @After
    fun stop() {
        stopKoin()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    private fun openWithParameters(): AsbAdjustmentParamFragmentBinding {
        // As G PowersteerAdjustPopupWindow.openAsbSteerAdjustParamScreen starts it.
        val intent = Intent(AsbRealApp.app, AsbConnectActivity::class.java).putExtra("type", NavigationGraph.AsbSteerAdjustParam)
        // The intent's type extra picks the screen; setup() resumes the activity so the screen's
        // view exists.
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        val screen = activity.currentScreen() as AsbAdjustmentFragment
        val binding = AsbAdjustmentParamFragmentBinding.bind(screen.requireView())
        // Waits for fuzzy_o_high (85.0) as the sign that the values have loaded; the tests then
        // assert the other fields without waiting.
        assertTrue(AsbRealApp.waitFor { binding.aevOutputHigh.value == 85.0 })
        return binding
    }

    @Test
    fun parametersAreReadFromThePowerSteer() {
        val binding = openWithParameters()
        // A delta of 0.0 demands the exact seeded values: fuzzy_o_low 10.0 and fuzzy_t_far 20.0.
        assertEquals(10.0, binding.aevOutputLow.value, 0.0)
        assertEquals(20.0, binding.aevCourseFar.value, 0.0)
    }

    /** A parameter of 10 and more with two fraction digits is shown and read back whole. */
    @Test
    fun parameterAboveTenKeepsItsHundredths() {
        // Replaces the seeded 20.0 before the screen reads it.
        device.section("ECU").put("fuzzy_t_far", 12.25)
        val binding = openWithParameters()
        // 12.25 must come back exactly, with neither hundredth dropped.
        assertEquals(12.25, binding.aevCourseFar.value, 0.0)
    }

    /** Two digits typed without a separator are read as hundredths, with both digits kept. */
    @Test
    fun twoTypedDigitsBecomeHundredths() {
        val binding = openWithParameters()
        // The editable text inside the custom view, which parses what is typed into value.
        val field = binding.aevCourseZero.findViewById<TextView>(R.id.tv_adjust_param_value)
        // Cleared first so the seeded 0.1 does not join the typed digits.
        field.text = ""
        // Digits go in one at a time as typing does; "1" then "2" must give 12 hundredths, 0.12.
        field.append("1")
        field.append("2")
        assertEquals(0.12, binding.aevCourseZero.value, 0.0)
    }
}

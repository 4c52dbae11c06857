package com.lanvilin.asb_connect

import android.view.MotionEvent
import android.view.View
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp.openDeviceEntry
import com.lanvilin.asb_connect.AsbRealApp.waitFor
import com.lanvilin.asb_connect.databinding.FragmentAsbManualWheelOverrideBinding
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideFragment
import com.lanvilin.task_manager.AppProcess
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 124: the manual wheel override, opened from the device details, reads the power steer's value and writes the new one. */
@RunWith(RobolectricTestRunner::class)
class ManualWheelOverrideTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn(nmeaPort = 5555)
        // The power steer's present override value.
        device.section("kySDU").put("ctr_mode", 1).put("overcurrent", 40)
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

    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun newValueIsWrittenToThePowerSteer() {
        val binding = openOverride()
        assertFalse(binding.btnSet.isEnabled)

        // One step up on the plus button.
        touch(binding.fabAdjustPlus, MotionEvent.ACTION_DOWN)
        AsbRealApp.idle()
        touch(binding.fabAdjustPlus, MotionEvent.ACTION_UP)
        AsbRealApp.advance(500)
        assertTrue(binding.btnSet.isEnabled)
        binding.btnSet.performClick()

        assertTrue(waitFor { device.section("kySDU").optInt("overcurrent", -1) == 41 })
        // The app then asks the power steer to apply its motor parameters and polls until done.
        assertTrue(waitFor { device.section("kySDU").optInt("apply_cfg", -1) == 1 })
        device.section("kySDU").put("apply_cfg", 2)
        // Saved: the chosen value is now the device's, so there is nothing left to set.
        assertTrue(waitFor(30_000) { !binding.btnSet.isEnabled })
    }

    @Test
    fun cancelledPressStopsStepping() {
        val binding = openOverride()

        // The press is taken away (a parent intercepts) after the first step.
        touch(binding.fabAdjustPlus, MotionEvent.ACTION_DOWN)
        AsbRealApp.idle()
        touch(binding.fabAdjustPlus, MotionEvent.ACTION_CANCEL)
        AsbRealApp.advance(2000)
        assertEquals(41f, binding.sliderAdjust.slider.value)
    }

    private fun openOverride(): FragmentAsbManualWheelOverrideBinding {
        val activity = AsbRealApp.openDashboard()
        activity.openDeviceEntry(device, activity.getString(R.string.common_manual_wheel_override))
        // The app asks the power steer to read its motor parameters, polls until done, then shows its value.
        assertTrue(waitFor { device.section("kySDU").optInt("read_cfg", -1) == 1 })
        device.section("kySDU").put("read_cfg", 2)
        assertTrue(waitFor(20_000) { activity.currentScreen() is ManualWheelOverrideFragment })
        val binding = FragmentAsbManualWheelOverrideBinding.bind(activity.currentScreen()!!.requireView())
        assertEquals(40f, binding.sliderAdjust.slider.value)
        return binding
    }
}

package com.lanvilin.asb_connect

import com.lanvilin.asb_connect.AsbConnectTestApp.currentScreen
import com.lanvilin.asb_connect.AsbConnectTestApp.waitFor
import com.lanvilin.asb_connect.databinding.FragmentAsbManualWheelOverrideBinding
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideEvent
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideFragment
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideViewModel
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Job 124: the manual wheel override screen, opened from the device details, writes the value to the ASB. */
@RunWith(RobolectricTestRunner::class)
class ManualWheelOverrideTest {

    private lateinit var device: SelrivelDeviceStandIn

    @Before
    fun start() {
        device = SelrivelDeviceStandIn()
        SelrivelClient.devicePort = device.httpPort
        // As PresentationKoinModule.wheelOverrideModule registers it.
        val wheelOverrideModule = module {
            viewModel { (wheelIndex: Int) -> ManualWheelOverrideViewModel(wheelIndex, get()) }
        }
        AsbConnectTestApp.start(AsbConnectTestApp.Devices(listOf(AsbConnectTestApp.receiver())), screens = arrayOf(wheelOverrideModule))
    }

    @After
    fun stop() {
        stopKoin()
        AsbConnectTestApp.database.close()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    @Test
    fun newValueIsWrittenToThePowerSteer() {
        val activity = AsbConnectTestApp.launch(NavigationGraph.ManualWheelOverride, "wheelOverrideValue" to 40).get()
        val screen = activity.currentScreen() as ManualWheelOverrideFragment
        val binding = FragmentAsbManualWheelOverrideBinding.bind(screen.requireView())
        // The value the device had stays: nothing to set yet.
        assertFalse(binding.btnSet.isEnabled)

        screen.sendEvent(ManualWheelOverrideEvent.SetValue(55))
        AsbConnectTestApp.idle()
        assertTrue(binding.btnSet.isEnabled)
        binding.btnSet.performClick()

        assertTrue(waitFor { device.section("kySDU").optInt("overcurrent", -1) == 55 })
        // The app then asks the power steer to apply its motor parameters and polls until done.
        assertTrue(waitFor { device.section("kySDU").optInt("apply_cfg", -1) == 1 })
        device.section("kySDU").put("apply_cfg", 2)
        // Saved: the chosen value is now the device's, so there is nothing left to set.
        assertTrue(waitFor(30_000) { !binding.btnSet.isEnabled })
    }
}

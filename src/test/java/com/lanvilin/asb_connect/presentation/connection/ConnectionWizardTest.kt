package com.lanvilin.asb_connect.presentation.connection

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.widget.TextView
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerConnectionTypesBinding
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram.AutoSteerConnectionDiagramFragment
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.AutoSteerConnectionTypesFragment
import com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings.AutoSteerWifiSettingsFragment
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import androidx.core.view.isVisible
import com.selrivel.standin.SelrivelDeviceStandIn
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.lanvilin.asb_connect.databinding.FragmentPowerWheelConnectionBinding
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionFragment
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectControllerFragment
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.AsbRealApp.scanForControllers
import com.lanvilin.asb_connect.AsbRealApp.wizardContinue
import com.lanvilin.asb_connect.AsbRealApp.wizardStep
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckFragment
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.TurnOnHotspotFragment
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceFragment
import com.lanvilin.domain.entity.device.EquipmentType
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The add-equipment wizard's steps (ConnectionFragment), walked as the user does. */
@RunWith(RobolectricTestRunner::class)
class ConnectionWizardTest {

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        stopKoin()
    }

    /** Job 105: internet from this phone -> turn on the hotspot -> the internet check runs to a result. */
    @Test
    fun internetSetupReachesTheConnectionCheck() {
        val activity = AsbRealApp.openWizard(EquipmentType.L2)
        assertTrue(activity.wizardStep() is InternetSourceFragment)
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is TurnOnHotspotFragment)
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is InternetConnectionCheckFragment)
        val button = activity.wizardContinue()
        // The check looks at the network, waits 2 s and pings; the button shows once it has a result.
        AsbRealApp.advance(3_000)
        val results = listOf(R.string.connect_l2, R.string.common_try_again).map { activity.getString(it) }
        assertTrue(AsbRealApp.waitFor(30_000) { button.isVisible && button.text in results })
    }

    /**
     * Job 106: with the phone online, the wizard scans the WiFi network, lists the power steer found there, connects
     * it and goes on to the power wheel's check, which the power steer passes.
     */
    @Test
    fun scanConnectsThePowerSteerAndChecksItsWheel() {
        val device = SelrivelDeviceStandIn(deviceId = "SV00000106", nmeaPort = 5555)
        val online = AsbRealApp.online()
        val network = AsbRealApp.localNetwork(device)
        try {
            AsbRealApp.mainOrganization()
            val activity = AsbRealApp.openWizard(EquipmentType.POWER_STEER)
            activity.wizardContinue().performClick() // wiring diagram
            val list = activity.scanForControllers(R.string.connect_power_steer_controller)
            AsbRealApp.idle()
            val row = list.layoutManager!!.findViewByPosition(0)!!
            assertTrue(row.findViewById<TextView>(R.id.tv_scanned_controller_id).text.contains("SV00000106"))
            activity.wizardContinue().performClick()
            assertTrue(activity.wizardStep() is ConnectControllerFragment)
            val wheel = activity.getString(R.string.asb_scan_steering_controller_connect_power_wheel)
            assertTrue(AsbRealApp.waitFor(20_000) { activity.wizardContinue().let { it.isVisible && it.text == wheel } })
            activity.wizardContinue().performClick()
            val step = activity.wizardStep() as PowerWheelConnectionFragment
            val message = FragmentPowerWheelConnectionBinding.bind(step.requireView()).tvProgressWheelMessage
            val connected = activity.getString(R.string.power_wheel_connected)
            assertTrue(AsbRealApp.waitFor(20_000) { message.text == connected })
        } finally {
            network.close()
            online.close()
            device.close()
            SelrivelClient.devicePort = 8888
        }
    }

    /** Job 109: the AutoSteer ECU wizard: WiFi connection type -> wiring diagram -> the ECU's WiFi settings. */
    @Test
    fun autoSteerWizardGoesFromConnectionTypeToWifiSettings() {
        val activity = AsbRealApp.openWizard(EquipmentType.AUTO_STEER)
        val types = activity.wizardStep() as AutoSteerConnectionTypesFragment
        val list = FragmentAutoSteerConnectionTypesBinding.bind(types.requireView()).rvConnectionTypes
        assertTrue(AsbRealApp.waitFor { (list.adapter?.itemCount ?: 0) == AutosteerConnectionType.values().size })
        AsbRealApp.idle()
        list.layoutManager!!.findViewByPosition(AutosteerConnectionType.WI_FI.ordinal)!!.findViewById<View>(R.id.cl_container).performClick()
        AsbRealApp.idle()
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is AutoSteerConnectionDiagramFragment)
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is AutoSteerWifiSettingsFragment)
    }
}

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
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.alvorix.lanvilin.location.LocationService
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerConnectToEcuBinding
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerSearchEcusBinding
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu.AutoSteerConnectEcuFragment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.gps_guidance.GuidanceApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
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

    /**
     * Job 109: the AutoSteer ECU wizard: router connection type -> wiring diagram -> the ECU's WiFi settings (the tablet
     * joins the ECU's network) -> the ECU search lists the scanned ECU networks -> the second is picked -> the ECU
     * answers and is stored as the active autosteer ECU.
     */
    @Test
    fun autoSteerWizardConnectsAndStoresTheEcuPickedInTheSearch() {
        AsbRealApp.mainOrganization()
        val app = AsbRealApp.app
        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        shadowOf(wifi).setScanResults(arrayListOf(
            ShadowScanResult.newInstance("Autosteer-A12", "02:00:00:00:00:12", "[WPA2-PSK-CCMP]", -60, 2412),
            ShadowScanResult.newInstance("Autosteer-B7", "02:00:00:00:00:07", "[WPA2-PSK-CCMP]", -50, 2437)))
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = AsbRealApp.openWizard(EquipmentType.AUTO_STEER)
        val types = activity.wizardStep() as AutoSteerConnectionTypesFragment
        val list = FragmentAutoSteerConnectionTypesBinding.bind(types.requireView()).rvConnectionTypes
        assertTrue(AsbRealApp.waitFor { (list.adapter?.itemCount ?: 0) == AutosteerConnectionType.values().size })
        AsbRealApp.idle()
        list.layoutManager!!.findViewByPosition(AutosteerConnectionType.ROUTER.ordinal)!!.findViewById<View>(R.id.cl_container).performClick()
        AsbRealApp.idle()
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is AutoSteerConnectionDiagramFragment)
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is AutoSteerWifiSettingsFragment)
        // In the system's WiFi settings the tablet joins the ECU's network (the system adds the SSID's quotes).
        val joined = ShadowWifiInfo.newInstance()
        shadowOf(joined).setSSID("Autosteer-B7")
        shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(joined)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(9)) }
        assertTrue(AsbRealApp.waitFor { activity.wizardContinue().isEnabled })
        activity.wizardContinue().performClick()
        // The system's WiFi scan ends with new results (Robolectric's broadcast says nothing of them).
        val scanned = Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)
        val ecus = FragmentAutoSteerSearchEcusBinding.bind(activity.wizardStep()!!.requireView()).rvEcus
        assertTrue(AsbRealApp.waitFor { app.sendBroadcast(scanned); ecus.adapter?.itemCount == 2 })
        // The list scrolls sideways (EpoxyRecyclerView's own layout manager for a wrap_content height): swipe to the second.
        ecus.scrollToPosition(1)
        assertTrue(AsbRealApp.tapRow(ecus, "Autosteer-B7"))
        activity.wizardContinue().performClick()
        val connect = activity.wizardStep() as AutoSteerConnectEcuFragment
        // The ECU link asks the location service for the ECU's positions; the system runs the service it started.
        var location: ServiceController<LocationService>? = null
        try {
            assertTrue(AsbRealApp.waitFor { GuidanceApp.runStartedServices()?.also { location = it } != null })
            val title = FragmentAutoSteerConnectToEcuBinding.bind(connect.requireView()).tvTitle
            assertTrue(AsbRealApp.waitFor(20_000) { title.text == activity.getString(R.string.auto_steer_ecu_connection_success_title) })
            val ecu = runBlocking { GlobalContext.get().get<SelrivelDevicesRepository>().read(ReadSpecification.All).getOrThrow() }
                .filterIsInstance<DeviceEntity.AutoSteerEcu>().single()
            assertEquals("Autosteer-B7", ecu.controllerEntity.ssid)
            assertEquals("ECU-S1-STANDIN", ecu.serialNumber)
            assertTrue(ecu.isActiveDevice)
        } finally {
            location?.destroy()
        }
    }
}

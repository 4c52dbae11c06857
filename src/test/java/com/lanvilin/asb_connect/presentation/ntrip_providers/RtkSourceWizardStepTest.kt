/*
 * Runs the connection wizard for an ASB L2 receiver against SelrivelDeviceStandIn device
 * SV00000107. It reaches the RTK step, picks a saved caster from the provider list, and checks
 * that the device's ECU NTRIP settings switch to it. It then continues to the success screen and
 * back to the dashboard. The device's own NTRIP settings are set up front, so the list is expected
 * to hold that caster first and the saved one second. The device and local network are set up
 * before the app starts, and stop closes both and resets the client port.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.widget.TextView
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.AsbRealApp.connectToRtkStep
import com.lanvilin.asb_connect.AsbRealApp.scanForControllers
import com.lanvilin.asb_connect.AsbRealApp.wizardContinue
import com.lanvilin.asb_connect.AsbRealApp.wizardStep
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbNtripProvidersBinding
import com.lanvilin.asb_connect.presentation.connection.success.simple.SimpleConnectionSuccessFragment
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragment
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The wizard's RTK step for a receiver it has just connected (ASB L2): provider -> receiver -> success. */
@RunWith(RobolectricTestRunner::class)
class RtkSourceWizardStepTest {

    /**
     * A new instance comes with every test, because JUnit creates the test class anew for each
     * test method.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SV00000107", nmeaPort = 5555)

    /**
     * Assigned in start and closed in stop, so start must run before stop.
     */
    private lateinit var network: AutoCloseable

    @Before
    fun start() {
        // The local network for the device is opened before the app process starts.
        network = AsbRealApp.localNetwork(device)
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
    }

    @After
    fun stop() {
        stopKoin()
        // Closes the network before the device it was opened for, then restores the default client
        // port of 8888.
        network.close()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    /** Job 107: the receiver's caster is chosen on the RTK step, sent to the receiver, and the wizard ends in success. */
    @Test
    fun chosenCasterIsSentAndTheWizardSucceeds() = AsbRealApp.online().use {
        // The receiver already works with a caster (its NTRIP settings).
        device.section("ECU").put("ntrip_addr", "127.0.0.1").put("ntrip_port", 2101).put("ntrip_mount", "FARM1").put("ntrip_auth", "farmer:secret")
        // A caster the user saved before (as the provider editor saves it).
        runBlocking(Dispatchers.IO) {
            // The saved caster differs from the device's current one in mount, port and
            // authorization, so the click below can be seen to change the device.
            GlobalContext.get().get<NtripProvidersDataRepository>().putNtripProvider(
                NtripProviderEntity(
                    name = "County caster", mountPoint = "COUNTY2", serverIp = "127.0.0.1", port = "2102",
                    authorization = "farmer:county", source = NtripProvidersSource.Local(isBaseStation = false),
                ),
            ).getOrThrow()
        }
        // The wizard is driven to the RTK step: scan with the ASB L2 label, connect, then cast the
        // current step to the provider list.
        val activity = AsbRealApp.openWizard(EquipmentType.ASB_L2)
        activity.scanForControllers(R.string.connect_asb_l2)
        activity.connectToRtkStep()
        val step = activity.wizardStep() as NtripProvidersFragment
        val providers = FragmentAsbNtripProvidersBinding.bind(step.requireView()).rvNtripProviders
        // The receiver's own caster first, then the saved one.
        assertTrue(AsbRealApp.waitFor(20_000) { (providers.adapter?.itemCount ?: 0) == 2 })
        // findViewByPosition returns null for rows that are not laid out, so row 1 is scrolled
        // into view and the layout settled before it is read.
        providers.scrollToPosition(1)
        AsbRealApp.idle()
        val saved = providers.layoutManager!!.findViewByPosition(1)!!
        assertEquals("County caster", saved.findViewById<TextView>(R.id.tv_ntrip_provider_name).text.toString())
        saved.findViewById<View>(R.id.cl_container).performClick()
        // The mount changes from "FARM1" to "COUNTY2", and the authorization from "farmer:secret"
        // to "farmer:county".
        assertTrue(AsbRealApp.waitFor(20_000) { device.section("ECU").optString("ntrip_mount") == "COUNTY2" })
        assertEquals("farmer:county", device.section("ECU").optString("ntrip_auth"))
        // The clock is moved forward 2_000 before continuing.
        AsbRealApp.advance(2_000)
        activity.wizardContinue().performClick()
        // The first continue must lead to the success step, and the second back to the dashboard.
        assertTrue(AsbRealApp.waitFor(20_000) { activity.wizardStep() is SimpleConnectionSuccessFragment })
        activity.wizardContinue().performClick()
        assertTrue(AsbRealApp.waitFor { activity.currentScreen() is DevicesDashboardFragment })
    }
}

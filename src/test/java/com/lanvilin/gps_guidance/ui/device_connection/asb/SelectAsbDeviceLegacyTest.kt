/*
 * Runs the device connection wizard to its legacy autosteer-box step, with a local HTTP device
 * object answering the scanner, then waits for the found box to be listed and picks it. Setup
 * points SelrivelClient at the device's port and limits the scanner's hosts through a system
 * property. Teardown puts both back, closes the device and stops Koin. The pick is checked through
 * the saved settings, the provider type and the safety dialog the step opens.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import com.lanvilin.task_manager.AppProcess
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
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
import org.robolectric.Shadows.shadowOf

/**
 * Job 89: the legacy autosteer-box step of the connection wizard scans the Wi-Fi network (here the
 * scanner's HTTP probe is pointed at the stand-in on 127.0.0.1), lists the box found, and picking it
 * stores it as the ASB source and shows the safety notes.
 */
@RunWith(RobolectricTestRunner::class)
class SelectAsbDeviceLegacyTest {

    /**
     * Built anew for each test, as JUnit creates a new class instance per test; its httpPort is
     * what the client is pointed at during setup.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SV00000089")

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
        SelrivelClient.devicePort = device.httpPort
        System.setProperty("selrivel.scanner.hosts", "127.0.0.1")
    }

    @After
    fun stop() {
        // Clears the property and restores the port so later tests scan with the client's usual
        // settings.
        System.clearProperty("selrivel.scanner.hosts")
        SelrivelClient.devicePort = 8888
        // Closed in teardown so the device's port is released even when the test fails.
        device.close()
        stopKoin()
    }

    @Test
    fun foundBoxIsListedAndPickedAsTheAsbSource() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Wi-Fi is switched on through the deprecated WifiManager call before the wizard opens.
        @Suppress("DEPRECATION") (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(true)
        val screen = Robolectric.buildActivity(DeviceConnectionActivity::class.java, Intent(app, DeviceConnectionActivity::class.java)).setup()
        val activity = screen.get()
        val sources = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as SelectGpsSourceFragment
        // Selecting the autosteer source directly opens the box step; the idle commits that
        // transaction before the container is checked.
        sources.onGpsSourceSelect(GpsSourceItems.FIELD_BEE_AUTOSTEER, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_container) is SelectASBDeviceFragment)
        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)

        var row: android.view.View? = null
        // The scan runs off the main thread, so the list is polled every 50 ms for up to 15
        // seconds. Each round runs main-thread work, lays the list out with unspecified measure
        // specs into 1000 by 2000 px, and looks for a row whose id text contains the device id.
        val deadline = System.currentTimeMillis() + 15_000
        while (row == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_device_id)?.text?.contains("SV00000089") == true }
        }
        assertTrue("the box is listed", row != null)

        // Clicking the row's card must store the box's address and id and switch the provider type
        // to ASB.
        row!!.findViewById<android.view.View>(R.id.cl_device).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("127.0.0.1", lanviLinSettings.getPref("wifi_device_ip", ""))
        assertEquals("SV00000089", lanviLinSettings.getPref("wifi_device_id", ""))
        assertEquals(LocationProvider.ProviderType.ASB, lanviLinSettings.getProviderType())
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!
        // The safety notes are a child fragment of whatever fragment now fills the container.
        assertTrue(fragment.childFragmentManager.fragments.any { it is AutosteerSafetyDialog })
        // The activity is taken down inside the test, before teardown closes the device.
        screen.pause().stop().destroy()
    }
}

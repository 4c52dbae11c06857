/*
 * Drives the device connection activity under Robolectric from the GPS source list to the L2
 * device list, and checks that picking the listed receiver stores it as the Wi-Fi socket source
 * and finishes the activity. The test turns on Wi-Fi and the GPS provider and builds the activity.
 * It selects the FIELD_BEE_L2 entry on the source fragment, then polls the RecyclerView until a
 * row shows the device id. State is shared through lanviLinSettings, a JVM system property and the
 * Koin context, so process() must run before the test and stop() must clear all three afterwards.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import com.lanvilin.task_manager.AppProcess
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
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
 * Job 87: with Wi-Fi and location on, the L2 screen (chosen in the source list) finds the receiver at the default address
 * (the stand-in device), lists it, and picking it stores it as the Wi-Fi socket source and closes.
 */
@RunWith(RobolectricTestRunner::class)
class SelectL2DeviceFragmentTest {

    /**
     * Device object whose id the list is searched for; its httpPort goes into the address
     * property, and stop() closes it after each test.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SV00000077", deviceMode = 0)

    @Test
    fun foundReceiverIsListedAndPickedAsTheSource() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Set before the activity is built and cleared in stop(), so a later test does not inherit
        // this address.
        System.setProperty("udp_sniffer.device.address", "127.0.0.1:${device.httpPort}")
        // Both Wi-Fi and the GPS provider are switched on, the two conditions the class comment
        // names for the search.
        @Suppress("DEPRECATION") (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val screen = Robolectric.buildActivity(DeviceConnectionActivity::class.java, Intent(app, DeviceConnectionActivity::class.java)).setup()
        val activity = screen.get()
        val sources = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as SelectGpsSourceFragment
        // Calls the fragment's selection callback directly rather than tapping a row; the main
        // looper is idled next so work posted by the selection runs before the list is looked up.
        sources.onGpsSourceSelect(GpsSourceItems.FIELD_BEE_L2, true)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)

        var row: android.view.View? = null
        // The row can appear only after several looper passes, so the loop retries every 50 ms for
        // at most 10 s; a row that shows up after 300 ms is found on about the sixth pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (row == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            // Measures and lays the RecyclerView out in a 1000 by 2000 area so that it creates
            // child views for its items; getChildAt only sees children that have been created.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            // Matches by substring, so an id text with extra words around SV00000077 still counts;
            // rows without tv_device_id give null and are skipped.
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_device_id)?.text?.contains("SV00000077") == true }
        }
        // Fails once the 10 s deadline passes with no match; the !! on the next line relies on
        // this assertion.
        assertTrue("the receiver is listed", row != null)

        row!!.findViewById<android.view.View>(R.id.cl_device).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The stored address and port are the values the test expects, and they differ from the
        // loopback address the search was pointed at.
        assertEquals("192.168.0.1", lanviLinSettings.getPref("wifi_device_ip", ""))
        assertEquals("5555", lanviLinSettings.getPref("wifi_device_port", ""))
        assertEquals("SV00000077", lanviLinSettings.getPref("wifi_device_id", ""))
        assertEquals(LocationProvider.ProviderType.EXTERNAL_SOCKET, lanviLinSettings.getProviderType())
        // isFinishing turns true as soon as finish() is called, so this check holds before the
        // lifecycle below is driven to destroy.
        assertTrue(activity.isFinishing)
        // The wizard closing ends the search (the sniffer stops with the screen).
        screen.pause().stop().destroy()
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() {
        // Clears the property and closes the device before stopping Koin, so the next test starts
        // with no address and its own device.
        System.clearProperty("udp_sniffer.device.address")
        device.close()
        stopKoin()
    }
}

/*
 * Covers the autosteer connection path and its safety notes under Robolectric. The first test
 * feeds a Wi-Fi scan with two ECU networks and one other network, then walks the device connection
 * activity from the source list to the Wi-Fi card and picks one network. It checks the stored
 * SSID, connection type and provider, then confirms the safety dialog and expects the activity to
 * finish. The second test starts the location service through a client and switches autosteer on
 * in the settings screen. It follows the service as it stops, is destroyed and is started again,
 * until both steer modes are clickable. The third test toggles a note's long text directly.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import com.lanvilin.task_manager.AppProcess
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import android.content.Intent
import android.location.LocationListener
import com.alvorix.lanvilin.databinding.FragmentSettingsAutosteerBinding
import com.alvorix.lanvilin.location.LocationService
import com.lanvilin.gps_guidance.GuidanceApp
import org.robolectric.shadows.ShadowWifiInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import org.koin.core.context.stopKoin

/**
 * Job 88 (autosteer connection): from the device screen's Autosteer row and the Wi-Fi card, the ECU networks of the
 * scan are listed; the one picked is stored as the autosteer source, and the safety notes shown then close the screen
 * once read ("Got it"). Tapping a numbered note expands it.
 */
@RunWith(RobolectricTestRunner::class)
class AutosteerSafetyDialogTest {

    @After
    fun tearDown() {
        // showLong lives on the enum entries and outlasts a test, so every entry is reset to
        // false.
        SafetyItem.entries.forEach { it.showLong = false }
    }

    /** Taps the row of [list] whose [label] shows [text]. */
    private fun AppCompatActivity.tapRow(list: Int, label: Int, text: String): Boolean {
        // Returns false instead of failing while the list is not on screen yet, so the caller's
        // waitFor can try again.
        val rows = findViewById<RecyclerView>(list) ?: return false
        AppProcess.layOut(rows)
        // Only rows that currently have child views are checked, and a row matches only when the
        // label text is exactly equal.
        val row = (0 until rows.childCount).map(rows::getChildAt)
            .firstOrNull { it.findViewById<TextView>(label)?.text?.toString() == text } ?: return false
        // Walks up from the label through its parents and clicks the first view that has a click
        // listener; first() throws if none has one, and performClick returns true when a listener
        // ran.
        return row.findViewById<View>(label).let { generateSequence(it) { v -> v.parent as? View } }
            .first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun ecuNetworkPickedFromTheDeviceScreenIsStoredAndTheSafetyNotesClose() {
        val app = AppProcess.app
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        // Gives the scan three networks with different signal levels; the test later picks
        // ECU-S1-12 by its SSID.
        shadowOf(wifi).setScanResults(arrayListOf(
            ShadowScanResult.newInstance("ECU-S1-07", "02:00:00:00:00:07", "[WPA2-PSK-CCMP]", -60, 2412),
            ShadowScanResult.newInstance("ECU-S1-12", "02:00:00:00:00:12", "[WPA2-PSK-CCMP]", -50, 2437),
            ShadowScanResult.newInstance("FarmOffice", "02:00:00:00:00:99", "[WPA2-PSK-CCMP]", -40, 2462)))
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup().get()
        // The tap is wrapped in waitFor and asserted true, so the Autosteer row must appear and
        // take the click.
        assertTrue(AppProcess.waitFor { activity.tapRow(R.id.rv_sources, R.id.gps_source_name, activity.getString(R.string.gps_source_item_autosteer)) })
        shadowOf(Looper.getMainLooper()).idle()
        // The Wi-Fi card is clicked before rv_autosteer_list is searched on the next step.
        activity.findViewById<View>(R.id.cv_wifi).performClick()
        assertTrue("the ECU network is listed", AppProcess.waitFor { activity.tapRow(R.id.rv_autosteer_list, R.id.tv_autosteer_ssid, "ECU-S1-12") })
        shadowOf(Looper.getMainLooper()).idle()

        // All three settings are checked: the SSID, the Wi-Fi connection type and the AUTOSTEER
        // provider.
        assertEquals("ECU-S1-12", lanviLinSettings.getAutosteerSsid())
        assertEquals(AutosteerDeviceConnectionType.WI_FI, lanviLinSettings.getAutosteerDeviceConnectionType())
        assertEquals(LocationProvider.ProviderType.AUTOSTEER, lanviLinSettings.getProviderType())

        val screen = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!
        // The safety dialog is a child of the fragment in fl_container, not of the activity's own
        // fragment manager.
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<AutosteerSafetyDialog>().single()
        dialog.requireView().findViewById<TextView>(R.id.tv_got_it).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming with Got it stores SAFETY_INFO_READ as true in the default preferences and
        // finishes the activity.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SAFETY_INFO_READ", false))
        assertTrue(activity.isFinishing)
    }

    /**
     * Job 88: with a location client running (as during a recording), autosteer switched on in the ECU settings (opened
     * as the GPS status panel's autosteer entry opens them) restarts the location service on the ECU: it connects and
     * the 2WS/4WS steer modes take taps.
     */
    @Test
    fun autosteerSwitchedOnInTheEcuSettingsConnectsTheEcu() {
        val app = AppProcess.app
        // Connection type and SSID are stored, and the shadow Wi-Fi reports a connection to the
        // same SSID, ECU-S1-12.
        lanviLinSettings.setAutosteerDeviceConnectionType(AutosteerDeviceConnectionType.WI_FI)
        lanviLinSettings.setPref("autosteer_device_ssid", "ECU-S1-12")
        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("ECU-S1-12") })
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A no-op listener; requesting updates with it starts the location service, as the doc
        // comment says a recording does.
        val client = LocationListener { }
        LocationService.requestUpdates(app, client)
        // Holds the controller of the started service; it is a var because the restarted instance
        // replaces it.
        var location = GuidanceApp.runStartedServices()!!

        val intent = Intent(app, DeviceConnectionActivity::class.java)
            .putExtra(DeviceConnectionActivity.FRAGMENT_KEY, DeviceConnectionActivity.AUTOSTEER_FRAGMENT_KEY)
        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java, intent).setup().get()
        val screen = FragmentSettingsAutosteerBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView())
        screen.swAutosteerEnabled.performClick()
        // 2WS becoming unclickable is the first sign that the switch took effect.
        assertTrue(AppProcess.waitFor { !screen.wsmWheelSteering2ws.isClickable })
        // The service stopped itself; the system destroys it and runs the one started next.
        assertTrue(shadowOf(location.get()).isStoppedBySelf)
        // The stopped instance is destroyed before the next started service is run, in the order
        // the comment above describes.
        location.destroy()
        location = checkNotNull(GuidanceApp.runStartedServices()) { "the location service is not started again" }
        // Allows up to 20 s, because the restarted service must connect before both modes become
        // clickable.
        assertTrue(AppProcess.waitFor(20_000) { screen.wsmWheelSteering2ws.isClickable && screen.wsmWheelSteering4ws.isClickable })
        // Removing the client and destroying the second instance leaves no service running into
        // the next test.
        LocationService.removeUpdates(app, client)
        location.destroy()
    }

    @Test
    fun tappingANoteTogglesItsLongText() {
        // A plain AppCompatActivity is enough as host, since only the dialog's row handling is
        // checked.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AutosteerSafetyDialog()
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        // Called directly: the first click on a note sets its showLong, the second clears it, and
        // other notes such as VERIFY_AREA stay false.
        dialog.onSafetyRowClick(SafetyItem.KEEP_THE_SPEED)
        assertTrue(SafetyItem.KEEP_THE_SPEED.showLong)
        assertFalse(SafetyItem.VERIFY_AREA.showLong)
        dialog.onSafetyRowClick(SafetyItem.KEEP_THE_SPEED)
        assertFalse(SafetyItem.KEEP_THE_SPEED.showLong)
    }

    @Before
    fun process() {
        // Starts the app before each test; stopAppKoin below undoes the Koin part afterwards.
        AppProcess.start(signedIn = true)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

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
        SafetyItem.entries.forEach { it.showLong = false }
    }

    /** Taps the row of [list] whose [label] shows [text]. */
    private fun AppCompatActivity.tapRow(list: Int, label: Int, text: String): Boolean {
        val rows = findViewById<RecyclerView>(list) ?: return false
        AppProcess.layOut(rows)
        val row = (0 until rows.childCount).map(rows::getChildAt)
            .firstOrNull { it.findViewById<TextView>(label)?.text?.toString() == text } ?: return false
        return row.findViewById<View>(label).let { generateSequence(it) { v -> v.parent as? View } }
            .first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun ecuNetworkPickedFromTheDeviceScreenIsStoredAndTheSafetyNotesClose() {
        val app = AppProcess.app
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        shadowOf(wifi).setScanResults(arrayListOf(
            ShadowScanResult.newInstance("ECU-S1-07", "02:00:00:00:00:07", "[WPA2-PSK-CCMP]", -60, 2412),
            ShadowScanResult.newInstance("ECU-S1-12", "02:00:00:00:00:12", "[WPA2-PSK-CCMP]", -50, 2437),
            ShadowScanResult.newInstance("FarmOffice", "02:00:00:00:00:99", "[WPA2-PSK-CCMP]", -40, 2462)))
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java).setup().get()
        assertTrue(AppProcess.waitFor { activity.tapRow(R.id.rv_sources, R.id.gps_source_name, activity.getString(R.string.gps_source_item_autosteer)) })
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.cv_wifi).performClick()
        assertTrue("the ECU network is listed", AppProcess.waitFor { activity.tapRow(R.id.rv_autosteer_list, R.id.tv_autosteer_ssid, "ECU-S1-12") })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ECU-S1-12", lanviLinSettings.getAutosteerSsid())
        assertEquals(AutosteerDeviceConnectionType.WI_FI, lanviLinSettings.getAutosteerDeviceConnectionType())
        assertEquals(LocationProvider.ProviderType.AUTOSTEER, lanviLinSettings.getProviderType())

        val screen = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<AutosteerSafetyDialog>().single()
        dialog.requireView().findViewById<TextView>(R.id.tv_got_it).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SAFETY_INFO_READ", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingANoteTogglesItsLongText() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AutosteerSafetyDialog()
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        dialog.onSafetyRowClick(SafetyItem.KEEP_THE_SPEED)
        assertTrue(SafetyItem.KEEP_THE_SPEED.showLong)
        assertFalse(SafetyItem.VERIFY_AREA.showLong)
        dialog.onSafetyRowClick(SafetyItem.KEEP_THE_SPEED)
        assertFalse(SafetyItem.KEEP_THE_SPEED.showLong)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}

/*
 * Opens the GPS status dialog over the record track activity with the autosteer provider on
 * Ethernet. It checks that the source widget shows the autosteer name and that clicking it starts
 * DeviceConnectionActivity at the autosteer fragment. Settings are written before the activity is
 * built. The dialog is shown through DialogUtils on the support fragment manager and then found
 * among that manager's fragments. process() starts the app before the test and stop() stops Koin
 * after it.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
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
 * Job 82: the GPS status panel opened over the recording screen names the chosen source; tapping
 * an autosteer source opens the device connection screen at the autosteer step.
 */
@RunWith(RobolectricTestRunner::class)
class GpsStatusPanelTest {

    @Test
    fun panelNamesTheSourceAndOpensItsSettings() {
        // Provider and connection type are written first, before the activity exists.
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.AUTOSTEER)
        lanviLinSettings.setAutosteerDeviceConnectionType(AutosteerDeviceConnectionType.ETHERNET)
        AppProcess.recorders()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Shown on the support fragment manager, unlike the framework manager used by the legacy
        // source dialog test.
        DialogUtils.showProviderStatusDialog(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails when the panel is missing or shown twice.
        val panel = activity.supportFragmentManager.fragments.filterIsInstance<GpsStatusDialogFragment>().single()
        val source = panel.requireView().findViewById<ProviderWidget>(R.id.gps_source)
        // Compared with the autosteer string resource rather than a fixed text, so the check holds
        // in any locale.
        assertEquals(activity.getString(R.string.autosteer), source.tvGpsSourceName.text.toString())

        source.performClick()
        // nextStartedActivity gives the Intent the activity asked to start, without running that
        // activity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceConnectionActivity::class.java.name, next.component!!.className)
        // The FRAGMENT_KEY extra must be exactly the literal AUTOSTEER_FRAGMENT_KEY.
        assertEquals("AUTOSTEER_FRAGMENT_KEY", next.getStringExtra(DeviceConnectionActivity.FRAGMENT_KEY))
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}

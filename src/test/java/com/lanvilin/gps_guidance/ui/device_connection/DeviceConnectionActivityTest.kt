/*
 * Starts DeviceConnectionActivity with or without the FRAGMENT_KEY extra and checks which fragment
 * its container shows. It also checks that choosing the L2 source from the source list replaces
 * that list with the L2 device list. start builds the activity through setup. shown flushes
 * pending fragment transactions before reading the container, so a fragment added during start is
 * seen.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 84 (device connection, choose the source): the FRAGMENT_KEY extra picks the first screen,
 * none gives the source list; picking a source opens its sub-flow.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectionActivityTest {

    private fun start(key: String?): DeviceConnectionActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DeviceConnectionActivity::class.java)
        // A null key leaves the extra out entirely, which is the case that must fall back to the
        // source list.
        key?.let { intent.putExtra(DeviceConnectionActivity.FRAGMENT_KEY, it) }
        return Robolectric.buildActivity(DeviceConnectionActivity::class.java, intent).setup().get()
    }

    private fun DeviceConnectionActivity.shown() =
        supportFragmentManager.also { it.executePendingTransactions() }.findFragmentById(R.id.fl_container)

    @Test
    fun keyPicksTheFirstScreen() {
        // Each start call builds its own activity, so both key cases run in one test.
        assertTrue(start(DeviceConnectionActivity.OTHER_DEVICES_FRAGMENT).shown() is SelectOtherDeviceFragment)
        assertTrue(start(null).shown() is SelectGpsSourceFragment)
    }

    @Test
    fun pickingTheL2SourceOpensTheL2List() {
        val activity = start(null)
        val sources = activity.shown() as SelectGpsSourceFragment
        // The selection callback is called directly; the idle then runs the fragment transaction
        // it queues.
        sources.onGpsSourceSelect(GpsSourceItems.FIELD_BEE_L2, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown() is SelectL2DeviceFragment)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}

/*
 * Checks that the connection to the active ASB receiver follows the app's screens. It is closed
 * when the last RecordTrackActivity is destroyed, and kept when that screen is only recreated, as
 * on rotation. Each test starts the app process, connects the device through
 * GuidanceApp.connectActiveAsb and then drives the activity through Robolectric. The service's
 * controller lookup by serial tells whether the connection is open.
 */
package com.lanvilin.gps_guidance.lifecycle

import com.lanvilin.task_manager.AppProcess
import android.content.ComponentName
import android.content.Intent
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeavingAppClosesDeviceConnectionTest {

    /**
     * The device also serves NMEA on port 5555.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SV00000101", nmeaPort = 5555)

    @After
    fun stop() {
        device.close()
        // The client's port is put back so that later tests do not reach this closed device.
        SelrivelClient.devicePort = 8888
        stopKoin()
    }

    /** Job 101: when the app's last screen is destroyed, the connection to the active ASB is closed. */
    @Test
    fun lastScreenGoneClosesTheAsbConnection() {
        val app = AppProcess.app
        AppProcess.start()
        // Returns only once the service holds a controller for the serial; otherwise
        // connectActiveAsb throws "ASB not connected".
        val service = GuidanceApp.connectActiveAsb(device)

        AppProcess.recorders()
        // setup drives the activity through create, start and resume.
        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        // The main looper is run for 500 ms so that work started by the screen completes before
        // the check.
        GuidanceApp.idle()
        assertNotNull(service.getControllerById(device.deviceId))
        // This destroys the only screen, which should close the connection.
        screen.pause().stop().destroy()
        // The check allows up to 20 seconds for the controller to disappear.
        assertTrue(AppProcess.waitFor(20_000) { service.getControllerById(device.deviceId) == null })
    }

    /** Job 101: turning the device recreates the only screen; the connection to the active ASB stays open. */
    @Test
    fun turningTheScreenKeepsTheAsbConnection() {
        AppProcess.start()
        val service = GuidanceApp.connectActiveAsb(device)

        AppProcess.recorders()
        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        GuidanceApp.idle()
        // recreate destroys the activity and creates a new instance of it.
        screen.recreate()
        GuidanceApp.idle()
        // The condition should never become true, so waitFor waits the full 5 seconds and returns
        // false; the assertion fails only if the controller disappears within that time.
        assertFalse(AppProcess.waitFor(5_000) { service.getControllerById(device.deviceId) == null })
    }
}

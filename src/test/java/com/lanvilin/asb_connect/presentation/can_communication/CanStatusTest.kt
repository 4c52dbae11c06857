/*
 * Checks that the CAN communication screen, opened from the dashboard's device entry for a
 * receiver saved as STEER_READY, shows the device's id and the connected status. Before each test
 * the SDK client is pointed at the device's HTTP port, the app and device service are started, and
 * the receiver is saved under the device's serial. After each test Koin stops, the device closes
 * and the port is reset.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertIsDisplayed
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp.openDeviceEntry
import com.lanvilin.asb_connect.AsbRealApp.waitFor
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.task_manager.AppProcess
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 125: the CAN status screen the device details open for a steer-ready receiver shows what the receiver reports. */
@RunWith(RobolectricTestRunner::class)
class CanStatusTest {

    /**
     * The empty rule starts no activity; it finds the Compose content of the activity the test
     * opens itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit builds a new test instance per test, so each test gets its own device, closed in stop.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SR00000077", actuatorType = 4, nmeaPort = 5555)

    @Before
    fun start() {
        SelrivelClient.devicePort = device.httpPort
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(serial = device.deviceId, type = EquipmentProviderType.STEER_READY))
    }

    @After
    fun stop() {
        stopKoin()
        device.close()
        SelrivelClient.devicePort = 8888
    }

    @Test
    fun canLinkTheReceiverReportsIsShown() {
        val activity = AsbRealApp.openDashboard()
        activity.openDeviceEntry(device, activity.getString(R.string.asb_can_communication))
        assertTrue(waitFor { activity.currentScreen() is CanCommunicationFragment })
        // substring = true, since the id may sit inside a longer label.
        compose.onNodeWithText(device.deviceId, substring = true).assertIsDisplayed()
        // The receiver's SR00 status has the CAN communication bit set.
        val connected = activity.getString(R.string.asb_my_equipment_status_connected).uppercase(Locale.ROOT)
        // Polled until a node appears, since the status arrives from the receiver later;
        // assertIsDisplayed would fail at once.
        assertTrue(AppProcess.waitFor { compose.onAllNodesWithText(connected).fetchSemanticsNodes().isNotEmpty() })
    }
}

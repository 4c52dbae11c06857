/*
 * Drives the Bluetooth receiver lists of DeviceConnectionActivity with Robolectric's shadow
 * Bluetooth stack. open grants the scan and connect permissions, enables the adapter and starts
 * the activity on the requested list. It then broadcasts a discovery result for each of two bonded
 * receivers and lays the list out so its rows are children. Tests read names from the rows, click
 * one through pick, wait for the activity to finish, and check the saved address, source type and
 * provider type. One test instead starts without the permissions and answers the activity's
 * permission request itself.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import com.lanvilin.task_manager.AppProcess
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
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
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Jobs 85 and 86: the Bluetooth receiver lists of the device connection screen. Discovery finds a
 * SelriVel L1 receiver and another NMEA receiver; the L1 list shows only SelriVel receivers, and
 * the bonded receiver picked becomes the external Bluetooth source.
 */
@RunWith(RobolectricTestRunner::class)
class BtReceiverConnectionTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Builds a shadow device with the given name and marks it bonded, as the lists are expected to
     * offer bonded receivers.
     */
    private fun receiver(address: String, name: String): BluetoothDevice =
        ShadowBluetoothDevice.newInstance(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
        }

    /**
     * Lazy, so each receiver is built on first use within a test and the same instance is both
     * broadcast and compared.
     */
    private val l1 by lazy { receiver("00:11:22:33:44:55", "SelriVel L1 0042") }
    private val other by lazy { receiver("66:77:88:99:AA:BB", "Garmin GLO 2") }

    private fun open(key: String): Pair<DeviceConnectionActivity, RecyclerView> {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val intent = Intent(app, DeviceConnectionActivity::class.java).putExtra(DeviceConnectionActivity.FRAGMENT_KEY, key)
        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java, intent).setup().get()
        // Discovery results are delivered as ACTION_FOUND broadcasts carrying the device; the idle
        // lets the activity's receiver handle them before the list is read.
        listOf(l1, other).forEach { app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, it)) }
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)
        // Measuring with unspecified specs and laying out 1000 by 3000 px gives room for every row
        // to become a child.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return activity to list
    }

    /**
     * Collects names from laid-out rows only; a row with no name view is skipped.
     */
    private fun RecyclerView.names() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tv_device_name)?.text?.toString() }

    /**
     * Clicks the card of the first row whose name matches exactly; first throws if no row does.
     */
    private fun RecyclerView.pick(name: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_device_name)?.text == name }
            .findViewById<View>(R.id.cv_device_item).performClick()

    /**
     * Polls for up to five seconds, running main-thread work every 20 ms, until the activity
     * finishes. It asserts nothing itself, so callers check isFinishing afterwards.
     */
    private fun awaitFinished(activity: DeviceConnectionActivity) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Job 85 */
    @Test
    fun l1ListShowsOnlySelrivelReceiversAndSavesThePickedOne() {
        val (activity, list) = open(DeviceConnectionActivity.L1_SELECT_FRAGMENT)
        // Both receivers were broadcast, yet the L1 list must hold only the first one.
        assertEquals(listOf("SelriVel L1 0042"), list.names())

        list.pick("SelriVel L1 0042")
        awaitFinished(activity)

        // The address is read from default shared preferences, while the source type and provider
        // type are read through the settings object.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("00:11:22:33:44:55", prefs.getString("gps_bt_address", null))
        assertEquals("FIELD_BEE", lanviLinSettings.getPref("GPS_SOURCE_ITEM_TYPE", ""))
        assertEquals(LocationProvider.ProviderType.EXTERNAL_BT, lanviLinSettings.getProviderType())
        assertTrue(activity.isFinishing)
    }

    /** Job 85: on a first open the scan permission is asked for; once it is granted the list finds the receiver. */
    @Test
    fun l1ListWorksOnceTheScanPermissionIsGranted() {
        // Permissions are not granted here, so opening the list makes the activity request them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val intent = Intent(app, DeviceConnectionActivity::class.java).putExtra(DeviceConnectionActivity.FRAGMENT_KEY, DeviceConnectionActivity.L1_SELECT_FRAGMENT)
        val activity = Robolectric.buildActivity(DeviceConnectionActivity::class.java, intent).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An IntArray of zeros reports every requested permission as PERMISSION_GRANTED, which is
        // 0, matching the grant made on the shadow application just before.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // Only the L1 receiver is broadcast, and only after the grant, so seeing it listed shows
        // the scan works once permission arrives.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, l1))
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        assertEquals(listOf("SelriVel L1 0042"), list.names())
    }

    /** Job 86 */
    @Test
    fun otherListSavesThePickedReceiver() {
        val (activity, list) = open(DeviceConnectionActivity.OTHER_DEVICES_FRAGMENT)
        // contains rather than equality, so this list may also show receivers other than the one
        // picked.
        assertTrue(list.names().contains("Garmin GLO 2"))

        list.pick("Garmin GLO 2")
        awaitFinished(activity)

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("66:77:88:99:AA:BB", prefs.getString("gps_bt_address", null))
        // The source type differs from the L1 case, while the provider type is the same external
        // Bluetooth one.
        assertEquals("OTHERS", lanviLinSettings.getPref("GPS_SOURCE_ITEM_TYPE", ""))
        assertEquals(LocationProvider.ProviderType.EXTERNAL_BT, lanviLinSettings.getProviderType())
        assertTrue(activity.isFinishing)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}

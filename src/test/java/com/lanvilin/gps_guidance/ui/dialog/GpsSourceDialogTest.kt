/*
 * Opens the legacy GPS source dialog over the record track activity and checks both of its
 * choices. Position 0 stores the internal provider and closes the dialog. Position 1 leads to the
 * Bluetooth device dialog, where tapping the paired receiver stores its address and the external
 * Bluetooth provider. open() builds the activity and shows the dialog through the framework
 * fragment manager. choose() selects an item and presses the positive button, idling the main
 * looper after each step so posted work runs. The Bluetooth test prepares a bonded device, the
 * Bluetooth feature and an enabled adapter in the shadows before the dialog opens.
 */
package com.lanvilin.gps_guidance.ui.dialog

import com.lanvilin.task_manager.AppProcess
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.ListView
import android.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Job 83: the legacy GPS source dialog over the recording screen. The internal source is saved at once; the external one
 * goes through the Bluetooth device list, where the paired receiver picked becomes the source.
 */
@RunWith(RobolectricTestRunner::class)
class GpsSourceDialogTest {

    /**
     * Set by open(); the Bluetooth test later reads its fragment manager and its default
     * preferences.
     */
    private lateinit var activity: RecordTrackActivity

    private fun open(): GpsSourceDialogFragment {
        AppProcess.recorders()
        activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = GpsSourceDialogFragment()
        // The dialog is a framework fragment, so it goes through fragmentManager rather than
        // supportFragmentManager; executePendingTransactions makes the show take effect before the
        // dialog is used.
        dialog.show(activity.fragmentManager, null)
        activity.fragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /**
     * Sets the choice and then clicks the positive button, as a user would, idling in between so
     * the selection is handled before the button press.
     */
    private fun GpsSourceDialogFragment.choose(position: Int) {
        setSelectedItem(position)
        shadowOf(Looper.getMainLooper()).idle()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun internalSourceIsSaved() {
        // Starts from EXTERNAL_BT so that reading INTERNAL afterwards shows the choice was
        // written.
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.EXTERNAL_BT)
        val dialog = open()
        dialog.choose(0)
        assertEquals(LocationProvider.ProviderType.INTERNAL, lanviLinSettings.getProviderType())
        // isAdded is false once the fragment has been dismissed.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun externalSourceTakesThePairedReceiverPicked() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Both Bluetooth permissions are granted before the adapter and device list are used.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val receiver = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(receiver).setName("SelriVel L1 0042")
        shadowOf(receiver).setBondState(BluetoothDevice.BOND_BONDED)
        // BluetoothClass has no public constructor, so it is built by reflection with the
        // UNCATEGORIZED major class.
        shadowOf(receiver).setBluetoothClass(
            ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.Major.UNCATEGORIZED))
        )
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // The receiver is the only bonded device, which makes it item 0 of the list.
        shadowOf(adapter).setBondedDevices(setOf(receiver))

        val dialog = open()
        dialog.choose(1)
        // Choosing position 1 must leave exactly one GpsSourceBtDeviceDialogFragment; single()
        // fails when there is none or more than one.
        val btDialog = activity.fragmentManager.fragments.filterIsInstance<GpsSourceBtDeviceDialogFragment>().single()
        val list = btDialog.dialog!!.findViewById<ListView>(R.id.list_bt_devices)
        // The list shows the device name, while the address is what gets stored.
        assertEquals("SelriVel L1 0042", list.adapter.getItem(0))
        // Runs the list's item click listener for position 0 with id 0.
        list.performItemClick(list, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // Reads gps_bt_address from the default shared preferences; the null default makes a
        // missing key fail the comparison.
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals("00:11:22:33:44:55", prefs.getString("gps_bt_address", null))
        assertEquals(LocationProvider.ProviderType.EXTERNAL_BT, lanviLinSettings.getProviderType())
        // The first dialog is closed as well once the device is picked.
        assertFalse(dialog.isAdded)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    /**
     * Stopping Koin after each test lets process() start the app again for the next one.
     */
    @After
    fun stop() = stopKoin()
}

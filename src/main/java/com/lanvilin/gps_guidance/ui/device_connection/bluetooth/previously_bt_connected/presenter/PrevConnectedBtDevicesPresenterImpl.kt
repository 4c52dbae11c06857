/*
 * Loads and saves the Bluetooth GPS device for the previously connected screen. loadBtDevices
 * reads the saved address on DBHelper.DB_SCHEDULER, then on the main thread takes the bonded
 * devices, filters them by source and pushes them to the view. saveBluetoothDevice writes
 * preferences, database settings and the provider type off the main thread, then tells the view on
 * the main thread. Failures in either chain are logged to Crashlytics, and the view is not told
 * about them.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.preference.PreferenceManager
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class PrevConnectedBtDevicesPresenterImpl(
    private val context: Context,
    private val gpsSourceItem: GpsSourceItems,
    private val idForBtConnection: Int?
) : BasePresenter<PrevConnectedBtDevicesView>(), PrevConnectedBtDevicesPresenter {

    private val btAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Only loadBtDevices fills this list, and it uses addAll without clearing it first.
     */
    private val devices = arrayListOf<BluetoothDevice>()
    private var savedBtAddress: String? = null

    override fun loadBtDevices() {
        disposables.add(
            Single.fromCallable {
                UserEntity.getDeviceSetting(context).getPropertyValue(context.contentResolver, "gps_bt_address")
            }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null property value leaves savedBtAddress null, so no row is marked
                    // selected.
                    savedBtAddress = it.propertyValueString
                    // Bonded devices are read only after the saved address arrives, so the view
                    // gets the list and the selection together.
                    devices.addAll(btAdapter.bondedDevices)
                    updateBtDevices()
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    override fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        disposables.add(
            Single.fromCallable {
                saveDevice(bluetoothDevice, gpsSource)
            }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.onBtDeviceSaved()
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    private fun saveDevice(btDevice: BluetoothDevice, gpsSource: GpsSourceItems): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // True when either autosteer or the Wi-Fi device is enabled. For example, autosteer on and
        // Wi-Fi off gives true.
        val isDroppingsPriorityConnection = if (lanviLinSettings.getPref("autosteer_enable", false) || lanviLinSettings.getPref("wifi_device_enable", false)) {
            true
        } else false

        prefs.edit()
            .putString("gps_device", idForBtConnection.toString())
            .putString("gps_bt_address", btDevice.address)
            .putString("gps_bt_name", btDevice.name)
            .apply {
                // Inside this Kotlin apply block, the receiver is the Editor, so these puts join
                // the same edit. The apply() that follows is the Editor's asynchronous write.
                if (isDroppingsPriorityConnection) {
                    putBoolean("autosteer_enable", false)  // autosteer should be disabled for connect via droppings
                    putBoolean("wifi_device_enable", false)
                }
            }
            .apply()

        // The same choice is also stored in the device settings entity. Its keys differ from the
        // preference keys written above.
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "GPS device", idForBtConnection)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "gps_bt_address", btDevice.address)

        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", gpsSource.name)

        // Only a device that is already bonded switches the location provider. For any other
        // device, bonding is started and the provider stays as it was.
        if (btDevice.bondState == BluetoothDevice.BOND_BONDED) {
            val providerType = LocationProvider.ProviderType.EXTERNAL_BT
            if (DemoMode.isEnabled()) {
                DemoMode.exitDemo(lanviLinApplication.getInstance(), providerType)
            } else {
                lanviLinSettings.setProviderType(providerType)
            }
            lanviLinSettings.setAutosteerEnabled(false)
            lanviLinSettings.setDeviceSimulationModeStatus(false)
            LocationService.recreateLocationProvider()
        } else {
            try {
                val m = btDevice.javaClass.getMethod("createBond")
                // createBond is called through reflection. Any exception is only printed, so the
                // Single still succeeds and the screen still closes.
                m.invoke(btDevice)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // saveBluetoothDevice ignores this emitted value; it only uses success to notify the view.
        return isDroppingsPriorityConnection
    }

    private fun updateBtDevices() {
        // A null filterMask shows every device. With a mask, devices without a name are dropped.
        gpsSourceItem.filterMask?.let { filterMask ->
            val filteredDevices = devices.filter {
                val name = it.name ?: return@filter false
                when (gpsSourceItem) {
                    // FIELD_BEE keeps names that contain its mask, ignoring case. Every other
                    // masked source drops those same names. So a device whose name contains
                    // FIELD_BEE's mask appears only under FIELD_BEE.
                    GpsSourceItems.FIELD_BEE -> name.contains(filterMask, true)
                    else -> !name.contains(GpsSourceItems.FIELD_BEE.filterMask!!, true)
                }
            }

            mvpView?.onDeviceUpdate(filteredDevices, gpsSourceItem, savedBtAddress)
        } ?: mvpView?.onDeviceUpdate(devices, gpsSourceItem, savedBtAddress)
    }
}

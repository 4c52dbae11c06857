/*
 * Runs the Bluetooth GPS device picker: it starts adapter discovery, gathers found devices through
 * a broadcast receiver into a shared list, filters that list for the subclass's GPS source item
 * and pushes it to the view. When the user picks a device, it persists the choice to preferences
 * and user device settings off the main thread. Then it either switches location to the external
 * Bluetooth provider or starts bonding. registerReceiver must be called for scan results to
 * arrive, unregisterReceiver releases it, and refresh performs both around a fresh scan.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseBtPresenterImpl<V : BaseBtView>(
    val context: Context,
) : BasePresenter<V>(), BaseBtPresenter<V> {
    /**
     * Filled from lanviLinSettings.getGpsBtName() in loadBtDevices and compared against device
     * names when filtering; null until loadBtDevices runs with permission granted.
     */
    protected var savedBtAddress: String? = null
    /**
     * Shared between the receiver, which prepends new devices, and updateBTDevices, which reads
     * it; only refresh clears it, and entries are unique by address.
     */
    protected val devices = ArrayList<BluetoothDevice>()
    /**
     * Null on hardware without Bluetooth, so every use goes through a safe call and such a device
     * reads as switched off.
     */
    private val btAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private var gpsFixQuality: GpsFixQuality? = null
    private var accuracy = -1.0
    private var providerType: LocationProvider.ProviderType? = null
    private val accuracyFixQualities: ArrayList<GpsFixQuality> = arrayListOf(
        GpsFixQuality.GPS, GpsFixQuality.DGPS,
        GpsFixQuality.FRTK, GpsFixQuality.RTK, GpsFixQuality.WAAS
    )

    /**
     * Registered on the application context, so it keeps receiving until unregisterReceiver is
     * called even if the view is gone.
     */
    private val btReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Adapter state changes and the end of discovery re-emit the list with showLoad
                // false, which turns the scanning indicator off.
                BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    updateBTDevices(false)
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    device?.let {
                        val name = device.name
                        val deviceAddress = device.address
                        // Devices lacking a name or address are dropped before the duplicate
                        // check, so they never enter the list.
                        if (name != null && deviceAddress != null) {
                            Log.d("BT_RECIVE", device.name)
                            val deviceAlreadyExist =
                                devices.find { bluetoothDevice -> bluetoothDevice.address == device.address } != null
                            if (!deviceAlreadyExist && isMatchesNaming(device)) {
                                // Inserting at index 0 puts the most recently found device at the
                                // top of the list.
                                devices.add(0, device)
                                updateBTDevices(true)
                            }
                        }
                    }
                }
            }
        }
    }

    // проверить название блютуз устройства на соответствие фильтру
    protected open fun isMatchesNaming(device: BluetoothDevice): Boolean = true

    /**
     * Does nothing when the scan permission is missing; otherwise reads the saved value, starts
     * discovery and emits the current list with the loading indicator on.
     */
    override fun loadBtDevices() {
        if (checkIsBluetoothPermission()) {
            savedBtAddress = lanviLinSettings.getGpsBtName()
            mvpView?.showProviderStatus(isProviderVisible())
            btAdapter?.startDiscovery()
            updateBTDevices(true)
        }
    }

    /**
     * Always calls onDeviceUpdate exactly once. Without permission the unfiltered list is sent
     * with the extra BtScanData flag set to false. When Bluetooth is off, or the source item has
     * no filter mask, the list is also sent unfiltered.
     */
    open fun updateBTDevices(showLoad: Boolean) {
        if (!checkIsBluetoothPermission()) {
            mvpView?.onDeviceUpdate(
                devices, gpsSourceItem,
                BtScanData(showLoad, isBTOn(), false), savedBtAddress
            )
            return
        }
        if (isBTOn()) {
            if (gpsSourceItem.filterMask != null) {
                mvpView?.onDeviceUpdate(
                    devices.filter {
                        // Example: with savedBtAddress "abc" and isProviderVisible() true, a
                        // device named "abc" is hidden. For FIELD_BEE only names containing its
                        // mask pass, case-insensitively, while every other source hides those
                        // names. Both branches require FIELD_BEE.filterMask to be non-null, or the
                        // !! throws.
                        when {
                            // Не показываем элемент, если название - null
                            it.name == null -> false
                            // Не показываем устройства, подключенное в качестве GPS
                            it.name == savedBtAddress && isProviderVisible() -> false
                            // Если приивет список SELRIVEL - показываем только поток selrivel,
                            gpsSourceItem == GpsSourceItems.FIELD_BEE -> it.name.contains(
                                gpsSourceItem.filterMask!!,
                                ignoreCase = true
                            )
                            // Для всех остальных - скрываем selrivel
                            else -> !it.name.contains(
                                GpsSourceItems.FIELD_BEE.filterMask!!,
                                ignoreCase = true
                            )
                        }
                    },
                    gpsSourceItem,
                    BtScanData(showLoad, isBTOn()),
                    savedBtAddress
                )
            } else {
                mvpView?.onDeviceUpdate(
                    devices, gpsSourceItem,
                    BtScanData(showLoad, isBTOn()), savedBtAddress
                )
            }
        } else {
            mvpView?.onDeviceUpdate(
                devices, gpsSourceItem,
                BtScanData(showLoad, isBTOn()), savedBtAddress
            )
        }
    }

    private fun isBTOn(): Boolean {
        // A null adapter is treated as STATE_OFF; STATE_TURNING_ON counts as on.
        val preState = btAdapter?.state ?: BluetoothAdapter.STATE_OFF

        return preState != BluetoothAdapter.STATE_OFF
                && preState != BluetoothAdapter.STATE_TURNING_OFF
    }

    private fun checkIsBluetoothPermission(): Boolean {
        // BLUETOOTH_SCAN is a runtime permission only from Android 12 (API 31); on earlier
        // versions the check always passes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permit = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            )
            permit == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    override fun registerReceiver() {
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
        // Bond state changes are delivered too, but onReceive has no branch for them, so they are
        // ignored.
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        lanviLinApplication.getInstance().registerReceiver(btReceiver, intentFilter)
    }

    override fun unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets refresh call this unconditionally.
        try {
            lanviLinApplication.getInstance().unregisterReceiver(btReceiver)
        } catch (e: java.lang.Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }


    override fun refresh() {
        // The receiver is detached before the list is cleared so a late ACTION_FOUND cannot refill
        // it mid-reset, then reattached once the new scan has started.
        unregisterReceiver()
        devices.clear()
        if (checkIsBluetoothPermission()) {
            btAdapter?.startDiscovery()
        }
        updateBTDevices(true)
        registerReceiver()
    }


    override fun onPrevConnectedClicked() {
        mvpView?.openPrevConnectedDevices(gpsSourceItem, idForBtConnection)
    }

    override fun goToStore() {}

    override fun saveBluetoothDevice(
        bluetoothDevice: BluetoothDevice,
        gpsSource: GpsSourceItems
    ) {
        // The save runs on the database scheduler and the result is handled on the main thread; on
        // error the failure is only logged and the view gets no callback.
        disposables.add(
            Single.fromCallable { saveDevice(bluetoothDevice, gpsSource) }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isDroppingsPriorityConnection: Boolean ->
                        lanviLinSettings.setPref(
                            "wifi_device_id",
                            bluetoothDevice.name
                        )
                        if (isDroppingsPriorityConnection) {
                            mvpView?.showPriorityConnectionDroppedMessage()
                        }
                        mvpView?.onBtDeviceSaved()
                    },
                    { CrashlyticsUtils.logThrowable(it) })
        )
    }

    /**
     * @return true if for connecting selected device id required disconnect already connected device
     */
    private fun saveDevice(btDevice: BluetoothDevice, gpsSource: GpsSourceItems): Boolean {
        // Returns true when autosteer or the Wi-Fi device was enabled; both flags are then
        // switched off in the same editor batch that stores the new device.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // true if it is required disconnect already connected wifi like device
        val isDroppingsPriorityConnection = lanviLinSettings.getPref("autosteer_enable", false)
                || lanviLinSettings.getPref("wifi_device_enable", false)
        val prefsEditor = prefs.edit()
            .putString("gps_device", idForBtConnection.toString())
            .putString("gps_bt_address", btDevice.address)
            .putString("gps_bt_name", btDevice.name)
        if (isDroppingsPriorityConnection) {
            prefsEditor
                .putBoolean("autosteer_enable", false)
                .putBoolean("wifi_device_enable", false)
        }
        // apply() writes asynchronously, so a read on another thread right after may still see old
        // values.
        prefsEditor.apply()
        // The same connection id and address are also stored in the user's device settings,
        // separately from the preferences above.
        UserEntity.getDeviceSetting(context)
            .saveUpdatePropertyValue(context, "GPS device", idForBtConnection)
        UserEntity.getDeviceSetting(context)
            .saveUpdatePropertyValue(
                context,
                "gps_bt_address",
                btDevice.address
            )
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", gpsSource.name)
        
        // Only a bonded device becomes the active provider right away. If demo mode is on, leaving
        // it sets the provider type; otherwise it is set directly. Autosteer and simulation are
        // then disabled and the location provider is rebuilt.
        if (btDevice.bondState == BluetoothDevice.BOND_BONDED) {
            val providerType = LocationProvider.ProviderType.EXTERNAL_BT
            if (DemoMode.isEnabled()) {
                DemoMode.exitDemo(
                    com.alvorix.lanvilin.lanviLinApplication.getInstance() as Context,
                    providerType
                )
            } else {
                lanviLinSettings.setProviderType(providerType)
            }
            lanviLinSettings.setAutosteerEnabled(false)
            lanviLinSettings.setDeviceSimulationModeStatus(false)
            LocationService.recreateLocationProvider()
        } else {
            try {
                // For an unbonded device createBond is called by reflection and any failure is
                // only printed. The provider is not switched in this call, and the function still
                // returns the flag computed above.
                val m = btDevice.javaClass.getMethod("createBond")
                m.invoke(btDevice)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return isDroppingsPriorityConnection
    }

    /**
     * Decides whether provider status is shown and whether the saved device is hidden from the
     * list.
     */
    abstract fun isProviderVisible(): Boolean

    /**
     * Stored under "gps_device" and "GPS device" on save, and passed to openPrevConnectedDevices.
     */
    abstract val idForBtConnection: Int

    /**
     * Selects the name filter in updateBTDevices and is passed to the view with every update.
     */
    abstract val gpsSourceItem: GpsSourceItems
}

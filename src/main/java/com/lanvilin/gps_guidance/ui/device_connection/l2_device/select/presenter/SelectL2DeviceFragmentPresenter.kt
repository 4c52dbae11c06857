/*
 * Drives a screen that finds devices on the local network by UDP multicast and lets the user pick
 * one. A search starts from the view or from a Wi-Fi state broadcast. It clears the list, checks
 * that Wi-Fi or a hotspot and location services are on, and only then starts the sniffer. The
 * sniffer reports back through the listener callbacks, and each result passes through setData,
 * which keeps only rover-type devices. Choosing a device stores its address in settings, switches
 * the location provider to the external socket and closes the screen. The view must pair
 * registerReceiver with unRegisterReceiver, because Android throws when a receiver that was never
 * registered is unregistered.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.isLocationServiceEnabled
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceView
import com.lanvilin.udp_sniffer.UdpMulticastListener
import com.lanvilin.udp_sniffer.UdpMulticastSniffer
import com.lanvilin.udp_sniffer.entity.Device
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectL2DeviceFragmentPresenter : BasePresenter<SelectL2DeviceView>(),
    SelectL2DevicePresenter, UdpMulticastListener {

    /**
     * Compared with Device.type in setData; only devices carrying this rover code are shown.
     */
    private val antennaTypeRover = "00"
    private val antennaTypeBase = "01"

    private val wifiManager: WifiManager by lazy {
        lanviLinApplication.getInstance().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
    }

    /**
     * Any Wi-Fi enable or disable event restarts the search, so the list and scan state follow the
     * radio.
     */
    private val wifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                searchDevices()
            }
        }
    }

    /**
     * The sniffer gets this presenter as its listener, so its results arrive in onDevicesUpdate
     * and its errors in the exception callbacks.
     */
    private val udpMulticastSniffer = UdpMulticastSniffer(this)

    override fun onAttachView(view: SelectL2DeviceView) {
        super.onAttachView(view)

        // The provider status is visible only while the external socket provider is the selected
        // one.
        mvpView?.showProviderStatus(isProviderVisible)
    }

    override fun onDetachView() {
        super.onDetachView()
        // Stops the multicast search so no callbacks run while no view is attached.
        udpMulticastSniffer.stopMulticastSniffer()
    }

    private val isProviderVisible: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_SOCKET

    override fun registerReceiver() {
        lanviLinApplication.getInstance().registerReceiver(
            wifiReceiver,
            IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        )
    }

    override fun unRegisterReceiver() {
        lanviLinApplication.getInstance().unregisterReceiver(wifiReceiver)
    }

    override fun onSettingsClick() {
        mvpView?.openWirelessSettings()
    }

    override fun onSelriVelStoreClick() {
        // Packages are read on the io scheduler and handled on the main thread. If the list is
        // empty or its first entry has no buyLink, nothing happens. Errors go only to crash
        // logging.
        disposables.add(Single.fromCallable { loadPackege() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ billingEntity ->
                billingEntity?.firstOrNull()?.let {
                    it.buyLink?.let {
                        AppboyHelper.SHOP.buy(
                            lanviLinApplication.getInstance(),
                            billingEntity.first().code
                        )
                        mvpView?.openBuyLink(it)
                    }
                }
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )
    }

    override fun saveL2Device(l2Device: Device) {
        lanviLinSettings.setPref("wifi_device_enable", true)
        lanviLinSettings.setPref("wifi_device_ip", l2Device.ip)
        // The port is always the fixed value, whatever the chosen device reports.
        lanviLinSettings.setPref("wifi_device_port", "5555")
        lanviLinSettings.setPref("wifi_device_id", l2Device.id)

        // In demo mode, leaving the demo applies the external socket provider. Otherwise the
        // provider is set and rebuilt so it uses the new IP.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(
                lanviLinApplication.getInstance(),
                LocationProvider.ProviderType.EXTERNAL_SOCKET
            )
        } else {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.EXTERNAL_SOCKET)
            LocationService.recreateLocationProvider()
        }
        // Runs after the provider change, so the stored source name matches the new provider.
        lanviLinSettings.setPref(
            "GPS_SOURCE_ITEM_TYPE",
            lanviLinSettings.getGpsSourceNameByProviderType()
        )


        lanviLinSettings.setAutosteerEnabled(false)

        lanviLinSettings.setDeviceSimulationModeStatus(false)

        mvpView?.finishActivity()
    }

    override fun onAddNewClick() {
        mvpView?.showAddNewDialog()
    }

    private fun loadPackege(): List<BillingEntity> {
        lanviLinApplication.getInstance().contentResolver.query(
            TABLES.SERVICE_PACKAGES.uri, null, null, null,
            lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
        )?.let { cursor ->
            cursor.moveToFirst()
            return SimpleDBHelper.getEntityList(
                cursor,
                { cur -> BillingEntity(lanviLinApplication.getInstance(), ServicePackageEntity.ENTITY_CREATOR.makeEntity(cur)) },
                false
            )
        }
        return emptyList()
    }

    override fun clearData() {
        udpMulticastSniffer.clearData()
    }

    override fun searchDevices() {
        // Empties the shown list first. The scanning flag equals isEnabled, so the view shows a
        // scan only when one is really started.
        setData(emptyList(), isEnabled)

        if (isEnabled) {
            udpMulticastSniffer.searchDevices()
        }
    }

    private fun setData(devices: List<Device>?, isScanning: Boolean) {
        mvpView?.setData(
            devices?.toList()?.filter { it.type == antennaTypeRover },
            ScanData(isScanning, isEnabled)
        )
    }

    private val isEnabled: Boolean
        get() = isWifiOn && isLocationServiceEnabled()

    private val isWifiOn: Boolean
        get() {
            var isApOn = false
            try {
                // The hotspot check uses reflection on a hidden method. If the lookup or call
                // throws, isApOn stays false and only normal Wi-Fi counts. With Wi-Fi off and the
                // hotspot on, the result is true.
                val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
                isApOn = method.invoke(wifiManager) as Boolean
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return wifiManager.isWifiEnabled || isApOn
        }

    override fun onDevicesUpdate(devices: List<Device>, isSearchRun: Boolean) {
        setData(devices, isSearchRun)
    }

    /**
     * This is not an override and does nothing.
     */
    fun onStoredDevicesUpdate(devices: List<Device>) {
        //nothing to do
    }

    override fun onDefaultDeviceException(message: String) {
        //nothing to do
    }

    /**
     * UDP errors reach the view, while default-device errors are ignored.
     */
    override fun onUdpDeviceException(message: String) {
        mvpView?.udpDeviceException(message)
    }
}

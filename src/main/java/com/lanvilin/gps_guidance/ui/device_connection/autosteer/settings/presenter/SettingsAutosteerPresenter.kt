/*
 * Backs the autosteer settings screen: when the view attaches, it loads the stored preferences
 * into fields and pushes them, along with the device name, to the view. Each user change is
 * written to lanviLinSettings. Enable toggles, and IP changes made while autosteer is enabled,
 * also restart the location service and drop the autosteer device. While autosteer is enabled, it
 * holds a set of subscriptions that turns connection state into clickable or blocked steering-mode
 * toggles, and it builds log download links from the stored host.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter

import android.content.Context
import android.webkit.URLUtil
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view.SettingsAutosteerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode

/**
 * Mirrors the autosteer preferences in fields and writes each change back to lanviLinSettings as it
 * happens.
 */
class SettingsAutosteerPresenter(
    val context: Context
) : BasePresenter<SettingsAutosteerView>(), SettingsAutosteerMvpPresenter {

    private var wifiIp: String = ""
    private var isSeatSwitchEnabled: Boolean = false
    private var isAutosteerEnabled: Boolean = false

    /**
     * Starts false and is set from each state emission while the enable subscriptions are live.
     */
    private var isAutosteerConnected: Boolean = false
    /**
     * Set when autosteer is enabled here and reset to null when it is disabled, so its null check
     * guards against subscribing twice.
     */
    private var isAutosteerConnectedDisposable: CompositeDisposable? = null

    override fun onAttachView(view: SettingsAutosteerView) {
        super.onAttachView(view)
        readPrefs()
        updateViewData()
        mvpView?.setWheelSteeringMode(lanviLinSettings.getWheelSteeringMode())
    }

    override fun onIpChanged(ip: String) {
        wifiIp = ip
        lanviLinSettings.setPref("autosteer_device_host", wifiIp)
        // With autosteer off, only the stored host changes; with it on, the location service
        // restarts and the current autosteer device is dropped.
        if (isAutosteerEnabled) {
            LocationService.restartLocationService()
            DeviceManagerLite.destroyAutosteerDevice()
        }
    }

    override fun onOpenSettingsPage() {
        mvpView?.openSettingsPage()
    }

    override fun onAutosteerEnabled(isEnabled: Boolean) {
        isAutosteerEnabled = isEnabled
        lanviLinSettings.setAutosteerEnabled(isAutosteerEnabled)
        // The safety dialog appears only when turning autosteer on, but the restart and device
        // drop below run in both directions.
        if (isAutosteerEnabled) {
            mvpView?.showAutosteerWarning()
        }
        LocationService.restartLocationService()
        DeviceManagerLite.destroyAutosteerDevice()
        if (isAutosteerEnabled) {
            // Enabling twice keeps the first subscriptions instead of adding a second set.
            if (isAutosteerConnectedDisposable == null) {
                isAutosteerConnectedDisposable = CompositeDisposable(
                    DeviceManagerLite.getAutosteerDevice(context).state
                        .doOnNext { isAutosteerConnected = it.state == ConnectionState.State.CONNECTED }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { mvpView?.enableSteerModeClicks(isAutosteerConnected) },
                    // Keeps the wheel steering mode parameter subscribed while autosteer is enabled
                    DeviceManagerLite.getAutosteerDevice(context)?.run {
                        paramObservable.getWheelSteeringMode().subscribe({}, {})
                    }
                )
                isAutosteerConnectedDisposable?.track()
            }
        } else {
            // clear disposes both subscriptions; nulling the field lets the next enable subscribe
            // afresh.
            isAutosteerConnectedDisposable?.clear()
            isAutosteerConnectedDisposable = null
        }
    }

    override fun onSeatSwitchEnabled(isEnabled: Boolean) {
        isSeatSwitchEnabled = isEnabled
        lanviLinSettings.setPref("autosteer_seat_switch_enable", isSeatSwitchEnabled)
    }

    override fun on2WsClicked() {
        setWheelSteeringMode(SteeringMode.TWO_WHEEL)
    }

    override fun on4WsClicked() {
        setWheelSteeringMode(SteeringMode.FOUR_WHEEL)
    }

    override fun download10MinutesLogs() {
        mvpView?.openDownloadLink("${getAutosteerHost()}$LAST_10_MIN_PATH")
    }

    override fun downloadAllLogs() {
        mvpView?.openDownloadLink("${getAutosteerHost()}$ALL_LOGS_PATH")
    }

    private fun getAutosteerHost(): String {
        val autosteerHost = lanviLinSettings.getAutosteerHost()
        return if (URLUtil.isHttpUrl(autosteerHost)) {
            autosteerHost!!
        } else {
            "http://$autosteerHost"
        }
    }

    private fun setWheelSteeringMode(steeringMode: SteeringMode) {
        // If no autosteer device is returned, nothing is sent; the view's toggles are not updated
        // here.
        DeviceManagerLite.getAutosteerDevice(context)?.let { autosteerDevice ->
            val disposable = autosteerDevice.setWheelSteerMode(steeringMode).subscribe({}, {})
            disposable.track()
        }
    }

    private fun readPrefs() {
        // A missing host is kept as an empty string.
        wifiIp = lanviLinSettings.getAutosteerHost() ?: ""
        isSeatSwitchEnabled = lanviLinSettings.isSeatSwitchEnabled()
        isAutosteerEnabled = lanviLinSettings.isAutosteerEnabled()
    }

    private fun updateViewData() {
        mvpView?.updateData(wifiIp, isAutosteerEnabled, isSeatSwitchEnabled)
        val autosteerDeviceConnectionType = lanviLinSettings.getAutosteerDeviceConnectionType()
        // Wi-Fi connections show the stored SSID; every other connection type shows the generic
        // autosteer label.
        val deviceName: String? = if (autosteerDeviceConnectionType != AutosteerDeviceConnectionType.WI_FI
            && autosteerDeviceConnectionType != AutosteerDeviceConnectionType.WI_FI_ROUTER
        ) {
            context.getString(R.string.autosteer)
        } else {
            lanviLinSettings.getAutosteerSsid()
        }

        mvpView?.setDeviceName(deviceName)
    }

    companion object {
        private const val LAST_10_MIN_PATH = "/entrySteerlog10Minute.tar"
        private const val ALL_LOGS_PATH = "/paradymelog.tar"
    }
}

/*
 * Drives the dialog that adds a network GPS receiver by IP address and port. It keeps both typed
 * values and enables the view's switch only while both are non-blank. On connect, it saves them to
 * settings, switches the location provider to the external socket type and recreates the provider.
 * It then listens to provider status events, keeps only those from the Wi-Fi socket connection
 * check, and maps each status code to a view callback. onAttachView must run first, because it
 * loads the starting values and pushes them to the view.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter

import android.content.Context
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view.AddNewL2ReceiverView
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.user_flow.DemoMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddNewL2ReceiverPresenter(val context: Context) : BasePresenter<AddNewL2ReceiverView>(),
    AddNewL2ReceiverMvpPresenter {
    /**
     * The address starts empty, so the switch stays off until one is typed; in debug builds both
     * fields are replaced from stored settings on attach.
     */
    private var ipAddress = ""
    private var port = "5555"
    /**
     * Holds the current status subscription, so a repeated connect click disposes the earlier
     * listener before subscribing again.
     */
    private var connectionStatusDisposable: Disposable? = null

    override fun onAttachView(view: AddNewL2ReceiverView) {
        super.onAttachView(view)
        // Settings are read before initView, so the view starts with the stored values rather than
        // the defaults.
        readPrefs()
        initView()
    }

    override fun onConnectClick() {
        onEnabledChanged()
    }

    override fun setIpAddress(ipAddress: String) {
        this.ipAddress = ipAddress
        // The switch is re-evaluated after every edit; for example, an address of only spaces
        // turns it off.
        checkActivateSwitch()
    }

    override fun setPort(port: String) {
        this.port = port
        checkActivateSwitch()
    }

    private fun readPrefs() {
        if (BuildConfig.DEBUG) {
            ipAddress = lanviLinSettings.getWifiDeviceIpAddress()
            port = lanviLinSettings.getWifiDevicePort()
        }
    }

    private fun initView() {
        mvpView?.initState(ipAddress, port)
        checkActivateSwitch()
    }

    private fun onEnabledChanged() {
        lanviLinSettings.setPref("wifi_device_enable", true)
        // In demo mode the demo is exited and the socket provider type is handed to it; otherwise
        // the provider type is stored directly.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), LocationProvider.ProviderType.EXTERNAL_SOCKET)
        } else {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.EXTERNAL_SOCKET)
        }
        // This has to follow the provider type change, because the stored source name is derived
        // from the provider type now in settings.
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType())
        lanviLinSettings.setDeviceSimulationModeStatus(false)
        lanviLinSettings.setPref("wifi_device_ip", ipAddress)
        lanviLinSettings.setPref("wifi_device_port", port)
        // The listener is subscribed before the provider is recreated, so it already exists when
        // the new provider starts reporting status.
        listenConnectionStatus()
        LocationService.recreateLocationProvider()
    }

    override fun onDetachView() {
        // Disposes every subscription added to disposables, including the status listener, before
        // the base class detaches the view.
        disposables.dispose()
        super.onDetachView()
    }

    private fun listenConnectionStatus() {
        connectionStatusDisposable?.dispose()
        disposables.add(
            LocationService.getProviderStatusCheckManager().observeStatusChangeEvents()
                .flatMap { Observable.fromIterable(it) }
                .filter { statusEvent: StatusChangedEvent ->
                    statusEvent.check is CheckWifiSocketConnection
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ statusEvent: StatusChangedEvent ->
                    // update UI when connection status changed
                    val statusDescription =
                        statusEvent.statusDescription.getActionDescription(context)
                    val status = statusEvent.statusCode
                    // A null code is handled the same as NONE; READY reports success and then asks
                    // the view to close.
                    when (status) {
                        null, StatusCode.NONE -> mvpView?.onConnectionNone()
                        StatusCode.ERROR -> mvpView?.onConnectionError(statusDescription!!)
                        StatusCode.IN_PROGRESS -> mvpView?.onConnectionProgress()
                        StatusCode.READY -> {
                            mvpView?.onConnectionDone()
                            mvpView?.close()
                        }
                    }
                }
                ) { throwable: Throwable? ->
                    mvpView?.onConnectionNone()
                    // On a stream error the enable flag saved on connect is set back to false and
                    // the source name is stored again; the provider type stays as it was set.
                    lanviLinSettings.setPref("wifi_device_enable", false)
                    lanviLinSettings.setPref(
                        "GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType()
                    )
                    LOG.e(javaClass.simpleName, "Got error", throwable)
                }.also { connectionStatusDisposable = it }
        )
    }

    private fun checkActivateSwitch() {
        mvpView?.enableSwitch(ipAddress.isNotBlank() && port.isNotBlank())
    }


}

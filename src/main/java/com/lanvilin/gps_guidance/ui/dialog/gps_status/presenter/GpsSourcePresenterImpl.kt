/*
 * Presenter for a GPS status dialog that pushes the location provider's status checks, satellite
 * count, battery state, radio signal, base-station distance, NTRIP status and autosteer state to
 * the attached GpsSourceView. startLoadParams is the entry point. It subscribes to
 * device-connection status events and builds the status list. A READY connection event starts the
 * NMEA-based external streams (only for external NMEA devices) and the satellite count. Any other
 * state resets the widget and tears those streams down. The three nullable disposables
 * externalDisposable, satelliteDisposable and ntripDisposable are null when their stream is idle,
 * and the code checks them to avoid duplicate subscriptions. onDetachView disposes all three.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.recorder.AutosteerErrorHandler
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsSourceView
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusItem
import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig
import com.lanvilin.udp_sniffer.repository.DeviceConfigCallback
import com.lanvilin.udp_sniffer.repository.NtripConfigRepository
import com.selrivel.nmea_parser.nmea.model.efr.ChargerStatus
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus
import com.selrivel.nmea_parser.nmea.parser.EFR0000Parser
import com.selrivel.nmea_parser.nmea.parser.STI32Parser
import com.selrivel.nmea_parser.nmea.parser.STIParser
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.provider_check.BaseCheckDeviceConnection
import com.alvorix.lanvilin.location.provider_check.CheckBtOn
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnectionState
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCheck
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.LocationServiceRx
import com.alvorix.lanvilin.utils.StringResourceConverter
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The context resolves string resources and the user's length unit. callbacks supplies a
 * trackRecorderService that may be null, in which case the autosteer items are not added.
 */
class GpsSourcePresenterImpl(
    val context: Context,
    val callbacks: TrackRecorderServiceProvider
) : BasePresenter<GpsSourceView>(),
    GpsSourcePresenter {

    /**
     * Set to true only when the last EFR charger status was CHARGING, and passed to the view each
     * time it is updated.
     */
    private var isChargeBattery = false

    /**
     * Replaced on every observeSatellitesCount call; the previous subscription is disposed first.
     */
    private var satelliteDisposable: Disposable? = null
    /**
     * Non-null while NTRIP polling runs; updateProvider uses it both as a guard and as the handle
     * to stop polling.
     */
    private var ntripDisposable: Disposable? = null
    private var deviceName = ""
    /**
     * A new instance is created on every startLoadParams call.
     */
    private var len: StringResourceConverter.LocalizeGetEntryName? = null

    /**
     * Non-null while the EFR and STI subscriptions are active, which makes observeOnExternalStatus
     * return early.
     */
    private var externalDisposable: CompositeDisposable? = null

    private var distanceToBaseStation: Double? = null
    /**
     * Counts handled EFR sentences and wraps to zero on reaching WI_FI_STATUS_LOG_PERIOD, so it
     * stays in 0..99.
     */
    private var wiFiLogCounter = 0

    /**
     * Displays statuses from top to bottom in following order:
     * GPS hardware status (CheckGpsOn)
     * Bluetooth hardware (CheckBtOn)
     * WiFi hardware (CheckWifiOn)
     * Ethernet hardware (CheckEthernetConnected)
     * Device connection (CheckDeviceConnection)
     * Device connection state (CheckDeviceConnectionState)
     * GPS Fix (CheckWaitForFix)
     */
    private val displayOrderComparator = object : Comparator<StatusChangedEvent> {
        // Any check class missing from this list gets index -1 from indexOf, so it sorts ahead of
        // CheckGpsOn.
        private val order: List<Class<out StatusCheck>> = listOf(
            CheckGpsOn::class.java,
            CheckBtOn::class.java,
            CheckWifiOn::class.java,
            CheckEthernetConnected::class.java,
            CheckDeviceConnection::class.java,
            CheckDeviceConnectionState::class.java,
            CheckWaitForFix::class.java
        )

        override fun compare(lhs: StatusChangedEvent, rhs: StatusChangedEvent): Int {
            // Example: CheckBtOn (index 1) against CheckWaitForFix (index 6) gives 1 - 6 = -5, so
            // the Bluetooth row comes first. The indices are tiny, so the subtraction cannot
            // overflow.
            return order.indexOf(lhs.check.javaClass) - order.indexOf(rhs.check.javaClass)
        }
    }

    /**
     * A null deviceName keeps the previously stored name. The connection-status subscription is
     * set up before the status list is loaded.
     */
    override fun startLoadParams(deviceName: String?) {
        deviceName?.let { this.deviceName = it }
        len = StringResourceConverter.LocalizeGetEntryName()
        observeCheckDeviceConnectionStatuses()
        loadStatusesList()
    }

    override fun onDetachView() {
        super.onDetachView()
        // Stops any NTRIP polling started by updateProvider.
        ntripDisposable?.dispose()
        ntripDisposable = null
        // Nulling the container lets observeOnExternalStatus subscribe again on the next READY.
        externalDisposable?.clear()
        externalDisposable = null
        // Disposing an already disposed Disposable is a no-op in RxJava, and
        // observeSatellitesCount disposes and replaces this field anyway.
        satelliteDisposable?.dispose()
    }

    /**
     * True only when the provider is one of the six listed external types and the selected device
     * is NMEA_GPS_DEVICE. For example, EXTERNAL_BT with any other device gives false.
     */
    private fun isExternalGps() =
        (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_BT
        || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_SOCKET
        || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
        || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2
        || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
        || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
        && lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NMEA_GPS_DEVICE

    /**
     * Builds one shared NMEA stream and hangs the battery, radio and base-station distance
     * subscriptions on it, all collected in externalDisposable.
     */
    private fun observeOnExternalStatus() {
        if (externalDisposable != null) {
            return
        }

        // DROP discards sentences that arrive while downstream is still busy. share() lets every
        // chain below use a single upstream subscription. Work runs on io, and delivery happens on
        // the main thread, so view calls are made there.
        val shared = LocationServiceRx.createNmeaObservable()
            .toFlowable(BackpressureStrategy.DROP)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .share()

        // Only sentences whose id equals EFR_MASK reach the EFR parser.
        val efrMaskingFlowable = shared.filter {
            it.sentenceId == EFR_MASK
        }

        // Shared so each EFR sentence is parsed once for all three subscribers below.
        val observeOnEfrStatus = efrMaskingFlowable.map { EFR0000Parser(it.toSentence()) }
            .share()
            .doOnError(CrashlyticsUtils::logThrowable)

        externalDisposable = CompositeDisposable().apply {
            // Charger chain. On an error it resets the battery widget, and retry() then
            // resubscribes, so one bad sentence does not end the stream.
            add(observeOnEfrStatus
                .map(EFR0000Parser::getChargerStatus)
                .doOnError {
                    mvpView?.resetBatteryWidget()
                }
                .retry()
                .subscribe({
                    isChargeBattery = (it == ChargerStatus.CHARGING)
                    mvpView?.setBatteryChargeFlag(isChargeBattery)
                }, CrashlyticsUtils::logThrowable))
            // Power level chain. The map is used only for its side effect of posting to the view,
            // and the Unit result is ignored.
            add(observeOnEfrStatus
                .map(EFR0000Parser::getPowerLevel)
                .doOnError {
                    mvpView?.resetBatteryWidget()
                }
                .retry()
                .map {
                    mvpView?.postBatteryStatus(it)
                }
                .subscribe({ }, CrashlyticsUtils::logThrowable))
            // retry() resubscribes after a parse error; handleExternalStatus also catches its own
            // exceptions.
            add(observeOnEfrStatus
                .retry()
                .subscribe({
                    handleExternalStatus(it)
                }, CrashlyticsUtils::logThrowable))
            // STI sentences with id 32 carry the baseline length. The view first receives the raw
            // value, then the string formatted in the user's length system. On an error the
            // distance is reset and the chain resubscribes.
            add(
                shared
                    .ofType(STIParser::class.java)
                    .filter { it.id == 32 }
                    .map { STI32Parser(it) }
                    .map { it.baselineLength }
                    .map {
                        mvpView?.postDistanceToBaseStationValue(it)
                        MetricConverter.getLength(context).toUserSystemStr(it)
                    }
                    .doOnError {
                        mvpView?.resetDistanceToBaseStation()
                    }
                    .retry()
                    .subscribe({
                        mvpView?.postDistanceToBaseStation(it)
                    }, CrashlyticsUtils::logThrowable)
            )
        }
    }

    /**
     * Shows the LoRa RSSI when Wi-Fi is NOT_CONNECTED, and otherwise the Wi-Fi RSSI with its
     * status. If reading a field throws, the exception is logged and nothing is posted for that
     * sentence.
     */
    private fun handleExternalStatus(externalStatus: EFR0000Parser) {
        try {
            val loraRssi = externalStatus.loraRssi
            val wifiRssi = externalStatus.wifiRssi
            val wifiConnectionStatus = externalStatus.wifiStatus
            if (wifiConnectionStatus == WifiStatus.NOT_CONNECTED) {
                mvpView?.postLoraRssi(RadioRssiResultUIModel(loraRssi))
            } else {
                mvpView?.postWifiRssi(wifiRssi, wifiConnectionStatus)
            }
            wiFiLogCounter++
            if (wiFiLogCounter == WI_FI_STATUS_LOG_PERIOD) {
                wiFiLogCounter = 0
            }
        } catch (throwable: Exception) {
            CrashlyticsUtils.logThrowable(throwable)
        }
    }

    @SuppressLint("CheckResult")
    private fun observeCheckDeviceConnectionStatuses() {
        // Only events from BaseCheckDeviceConnection subclasses pass, and distinctUntilChanged
        // drops consecutive equal events. The subscription is held in disposables.
        disposables
            .add(
                LocationService.getProviderStatusCheckManager()
                    .statusChangedEventObserver
                    .ofSuperType(BaseCheckDeviceConnection::class.java)
                    .observeOn(Schedulers.io())
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ statusChangedEvent ->
                        if (statusChangedEvent.statusCode == StatusCode.READY) {
                            if (isExternalGps()) {
                                observeOnExternalStatus()
                            }
                            // Safe to call on repeated READY events, because
                            // observeSatellitesCount disposes the existing subscription first.
                            observeSatellitesCount()
                        } else {
                            mvpView?.resetWidget()
                            // Clears both external and satellite subscriptions so the next READY
                            // can start them again. The satellite count is then resubscribed
                            // straight away.
                            resetObservables()
                            observeSatellitesCount()
                        }
                    }, CrashlyticsUtils::logThrowable)
            )
    }

    @SuppressLint("CheckResult")
    override fun loadStatusesList() {
        // Each emission is a list of status events. It is sorted into display order on io, then
        // mapped on the main thread into a list of GpsStatusItem.
        var gpsStatusItemsObservable = LocationService
            .getProviderStatusCheckManager()
            .observeStatusChangeEvents()
            .observeOn(Schedulers.io())
            .doOnError(CrashlyticsUtils::logThrowable)
            .doOnNext { Collections.sort(it, displayOrderComparator) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle { statusChangedEvents: List<StatusChangedEvent> ->
                Observable.fromIterable(statusChangedEvents)
                    .map { gpsStatusCheck: StatusChangedEvent ->
                        GpsStatusItem.create(context, gpsStatusCheck)
                    }.toList()
            }.subscribeOn(Schedulers.io())

        // The autosteer items and heading updates are added only when isAutosteerEnabled() holds.
        // The combined stream is used only when the service and its autosteerProvider are both
        // present.
        if (isAutosteerEnabled()) {
            val trackRecorderService = callbacks.trackRecorderService
            if (trackRecorderService != null) {
                val autoSteerProvider = trackRecorderService.autosteerProvider
                if (autoSteerProvider != null) {
                    val statusObservable = autoSteerProvider
                        .isSteering()
                        .distinctUntilChanged()
                    val errorStatusObservable = autoSteerProvider.getAutoSteerErrorStatus()
                    // combineLatest emits nothing until all three sources have emitted once, then
                    // emits again on each change. Every result is the status list with exactly one
                    // autosteer item appended at the end.
                    gpsStatusItemsObservable =
                        Observable.combineLatest(gpsStatusItemsObservable,
                            statusObservable,
                            errorStatusObservable,
                            object : Function3<List<GpsStatusItem>, Boolean, AutosteerErrorHandler.ErrorStatus, List<GpsStatusItem>> {
                                override fun apply(
                                    gpsStatusItemList: List<GpsStatusItem>,
                                    autoSteerStatus: Boolean,
                                    autoSteerErrorStatus: AutosteerErrorHandler.ErrorStatus
                                ): List<GpsStatusItem> {
                                    val newList = gpsStatusItemList.toMutableList()
                                    // An error status takes priority over the steering flag. With
                                    // hasError set, errorMessage is asserted non-null, and a null
                                    // there throws into the subscriber's error handler.
                                    if (autoSteerErrorStatus.hasError) {
                                        newList.add(
                                            GpsStatusItem(
                                                StatusCode.ERROR,
                                                autoSteerErrorStatus.errorMessage!!,
                                                null,
                                                null
                                            )
                                        )
                                    } else {
                                        // Steering gives a READY "enabled" row, and not steering
                                        // gives a NONE "disabled" row.
                                        if (autoSteerStatus) {
                                            newList.add(
                                                GpsStatusItem(
                                                    StatusCode.READY,
                                                    context.getString(R.string.as_status_enabled),
                                                    null,
                                                    null
                                                )
                                            )
                                        } else {
                                            newList.add(
                                                GpsStatusItem(
                                                    StatusCode.NONE,
                                                    context.getString(R.string.as_status_disabled),
                                                    null,
                                                    null
                                                )
                                            )
                                        }
                                    }
                                    return newList
                                }
                            })
                }
            }
            // Heading updates are requested whenever autosteer is enabled, even if no autosteer
            // provider was found above.
            LocationService.requestUpdates(
                context
            ) { location: Location -> mvpView?.postHeading(location.bearing) }
        }
        disposables.add(
            gpsStatusItemsObservable.subscribe({ gpsStatusItems ->
                if (!gpsStatusItems.isNullOrEmpty()) {
                    // Only the last item is shown. Without autosteer, that is the highest-ordered
                    // check present (for example CheckWaitForFix); with autosteer, it is the
                    // appended autosteer row. An empty list posts nothing.
                    mvpView?.updateStatusCheck(gpsStatusItems.last())
                }
            }, CrashlyticsUtils::logThrowable))

    }

    override fun updateProvider(provider: LocationProvider.ProviderType) {
        // A second call with a polling provider while polling is already running keeps the
        // current polling.
        if ((provider === LocationProvider.ProviderType.EXTERNAL_SOCKET ||
            provider === LocationProvider.ProviderType.ASB ||
            provider === LocationProvider.ProviderType.ASB_L2 ||
            provider === LocationProvider.ProviderType.MOVING_ROVER ||
            provider === LocationProvider.ProviderType.STEER_READY)
        ) {
            if (ntripDisposable != null) return
            // interval(0, 30 s) fires at once and then every 30 seconds. Each tick builds a new
            // repository and sends one request to the Wi-Fi device IP address from settings.
            ntripDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .flatMapCompletable {
                    Completable.fromCallable {
                        val ntripConfigRepository = NtripConfigRepository(object :
                            DeviceConfigCallback<DeviceNtripConfig> {

                            override fun onDeviceResponse(
                                t: DeviceNtripConfig,
                                updateView: Boolean
                            ) {
                                // Posts the NTRIP status reported by the device; the updateView
                                // flag is not consulted.
                                mvpView?.setNtripStatus(t.getNtripStatus())
                            }

                            override fun onError(exception: String?) {
                                CrashlyticsUtils.logError(
                                    GpsSourcePresenterImpl::class.simpleName,
                                    "NtripConfigRepository.sendRequest(lanviLinSettings.getWifiDeviceIpAddress(), \"00\")  FAILED",
                                    RuntimeException(exception)
                                )
                            }
                        })
                        ntripConfigRepository.sendRequest(lanviLinSettings.getWifiDeviceIpAddress(), "00")
                    }
                }
                .subscribe()
        } else {
            // Any other provider stops polling and clears the field, so the next polling provider
            // can start it again.
            ntripDisposable?.dispose()
            ntripDisposable = null
        }
    }

    /**
     * Both fields are nulled so that observeOnExternalStatus and observeSatellitesCount can
     * subscribe again later.
     */
    private fun resetObservables() {
        externalDisposable?.clear()
        externalDisposable = null
        satelliteDisposable?.dispose()
        satelliteDisposable = null
    }

    private fun observeSatellitesCount() {
        if (satelliteDisposable != null) {
            satelliteDisposable?.dispose()
            satelliteDisposable = null
        }

        // From each event list, takes the last CheckWaitForFix check, or null if there is none. A
        // null posts nothing.
        satelliteDisposable = LocationService
            .getProviderStatusCheckManager()
            .observeStatusChangeEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { statusChangedEvents: List<StatusChangedEvent> ->
                statusChangedEvents.map { it.check }.filterIsInstance<CheckWaitForFix>().lastOrNull()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ checkWaitForFix ->
                if (checkWaitForFix != null) {
                    mvpView?.postSatteliteCount(checkWaitForFix.satelliteCount)
                }
            }, CrashlyticsUtils::logThrowable)
    }

    /**
     * Persists the flag, restarts the location service so it takes effect, and clears the widget
     * and the view.
     */
    fun onAutosteerEnabled(enabled: Boolean) {
        lanviLinSettings.setAutosteerEnabled(enabled)
        LocationService.restartLocationService()
        mvpView?.resetWidget()
        mvpView?.resetView()
    }

    /**
     * With autosteer on, it toggles the setting off and then on, which restarts the location
     * service twice. Otherwise it restarts the service once and resets only the widget.
     */
    fun onRetryClicked() {
        val autosteerEnabled = lanviLinSettings.isAutosteerEnabled()
        if (autosteerEnabled) {
            onAutosteerEnabled(false)
            onAutosteerEnabled(true)
        } else {
            LocationService.restartLocationService()
            mvpView?.resetWidget()
        }
    }

    private fun isAutosteerEnabled(): Boolean {
        // True when settings enable autosteer and either no recorder service exists or the service
        // reports autosteer enabled. For example, with the service null, only the setting decides.
        return lanviLinSettings.isAutosteerEnabled() &&
                (callbacks.trackRecorderService == null || callbacks.trackRecorderService!!.isAutosteerEnabled)
    }

    companion object {
        private const val MIN_DISTANCE_CHANGE_TO_BS = 500
        /**
         * The value at which wiFiLogCounter wraps back to zero.
         */
        private const val WI_FI_STATUS_LOG_PERIOD = 100

        /**
         * Compared against each NMEA sentenceId to select EFR sentences.
         */
        private const val EFR_MASK = "EFR0000"
    }
}

/*
 * Turns GPS receiver and steering-controller state into LiveData for a status display: an icon
 * ordinal, detail text, fix-quality color, provider names and radio RSSI.
 * reconnectLocationListener chooses the data source. ASB-family providers use coroutine flows from
 * use cases, and every other provider uses Rx streams from LocationService. Both paths feed the
 * same handlers: onStatusCodeChanged, onFixQualityChanged, onRtkAgeChanged and onAccuracyChanged.
 * These handlers share fixQuality, accuracy, lastGpsStatus and isNavigating, so the detail text
 * always reflects the latest of them. Voice announcements go through a TextToSpeech instance
 * created in init and shut down in onCleared, and they are spoken only while navigating with the
 * "app_voice" preference on.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationListener
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.tts.TextToSpeech
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.utils.translate
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider.ProviderType
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.toDisplayName
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.toStatusCode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.LocationServiceRx

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class GpsStatusViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Read only to keep isNavigating current, which gates every spoken announcement.
     */
    private val navigationStateDataObservable: NavigationStateDataObservable =
        DataHub
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase by
        application.inject()
    private val getNtripSourceTypeFromReceiverUseCase: GetNtripSourceTypeFromReceiverUseCase by
        application.inject()
    private val observeRadioRssiSignalUseCase: ObserveRadioRssiSignalUseCase by
        application.inject()
    private val observePositionEventUseCase: ObservePositionEventUseCase by
        application.inject()
    private val observeSteeringControllerUseCase: ObserveConnectedDeviceSteeringControllerUseCase by
        application.inject()

    private var isNavigating = false
    /**
     * Last value passed to onStatusCodeChanged; the controller-state collector checks it for ERROR
     * to decide whether to recreate the location provider.
     */
    private var lastGpsStatus: StatusCode? = null
    /**
     * Indexed by Utils.getFixQualityLevel in onFixQualityChanged, so the resource array needs an
     * entry for every level that function can return.
     */
    private val fixQualityColors: IntArray =
        getApplication<Application>().resources.getIntArray(R.array.gps_accuracy_colors)
    /**
     * Holds a StatusCode ordinal, so the order of StatusCode constants is part of the contract
     * with observers.
     */
    val statusIcon = MutableLiveData(1)
    /**
     * Only these qualities get the accuracy figure appended to the detail text; any other quality,
     * such as RTKAGE, shows its name alone.
     */
    private val accuracyFixQualities: MutableList<GpsFixQuality> = mutableListOf(GpsFixQuality.GPS,
                                                                                 GpsFixQuality.DGPS,
                                                                                 GpsFixQuality.FRTK,
                                                                                 GpsFixQuality.RTK,
                                                                                 GpsFixQuality.WAAS)
    val fixQualityColor = MutableLiveData<Int>()
    val fixQualityLiveData = MutableLiveData<GpsFixQuality?>(null)
    /**
     * Latest fix quality; ERROR status resets it to null, and onRtkAgeChanged reads it to decide
     * whether RTK age matters.
     */
    private var fixQuality: GpsFixQuality? = null
    val gpsStatusLiveData = MutableLiveData<StatusCode?>(null)
    val providerName =
        MutableLiveData<CharSequence>(lanviLinSettings.getGpsDeviceDisplayName())
    val providerShortName =
        MutableLiveData<CharSequence>(lanviLinSettings.getGpsDeviceDisplayName())
    val providerTypeLiveData = MutableLiveData<ProviderType?>(null)
    /**
     * Written by the status-code, fix-quality and RTK-age paths alike, so whichever posts last is
     * what the user sees.
     */
    val statusDetail = MutableLiveData<CharSequence>(application.getString(R.string.common_search))
    val radioRssiLiveData = MutableLiveData<Int?>(null)

    /**
     * ASB flow collectors; recreateJobs cancels the first three before a reconnect relaunches
     * them, so collectors do not pile up across reconnects.
     */
    private var positionJob: Job? = null
    private var accuracyJob: Job? = null
    private var controllerStateJob: Job? = null
    private var radioRssiJob: Job? = null
    /**
     * Dispose functions for the non-ASB Rx subscriptions; the next reconnect runs and clears them
     * before subscribing again.
     */
    private val providerSubscriptionDisposers = mutableListOf<() -> Unit>()
    /**
     * Disposes the previous isNavigating subscription so each reconnect leaves only one active.
     */
    private var navigatingDisposer: (() -> Unit)? = null


    /**
     * NO_ACCURACY means unknown; while it is set, the detail text omits the accuracy figure.
     */
    private var accuracy: Double = NO_ACCURACY
    /**
     * Updated only for ages of at least RTK_AGE_MIN_SPEAK, because smaller ages return early;
     * onRtkAgeChanged compares against it to detect a growing or shrinking age.
     */
    private var prevRtkAge: Int = 0
    /**
     * Latch so the RTK-age warning is spoken once per rising run of ages; it is cleared when the
     * age drops.
     */
    private var isRtkAgeSpeak: Boolean = false
    /**
     * Assigned in init, which runs after every property initializer above, so it is set before any
     * handler can speak.
     */
    private lateinit var textToSpeech: TextToSpeech
    private val speechParams =
        Bundle().apply {
            putFloat("volume", 1F)
        }

    /**
     * Device-related keys only refresh the two provider names; the autosteer keys also reset
     * accuracy to -1.0 so a figure from the previous device is not shown.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "gps_device",
            "gps_source",
            "gps_bt_name" -> {
                updateProviderName()
                updateShortProviderName()
            }

            "autosteer_device_ssid",
            "autosteer_enable" -> {
                updateProviderName()
                updateShortProviderName()
                onAccuracyChanged(-1.0)
            }

            else -> Unit
        }
    }

    companion object {
        const val NO_ACCURACY = -1.0
        /**
         * Compared against an Int age: 41 is above it and triggers speech, but 40 is not.
         */
        const val RTK_AGE_SPEAK_PERIOD = 40.0

        /**
         * Ages below this are ignored entirely, including the 0 that a position event without an
         * RTK age maps to.
         */
        const val RTK_AGE_MIN_SPEAK = 3

        /**
         * Lives in the companion, so it is shared by all instances; a new view model will not
         * re-announce the quality an earlier one last announced.
         */
        private var lastValidFixQuality : String? = null
    }

    /**
     * Reboot location provider after settings changing
     */
    fun reconnectLocationListener(context: Context, locationListener: LocationListener) {
        // Both branches can run again on later calls, so each one first tears down what an earlier
        // call started before subscribing again.
        when (lanviLinSettings.getProviderType()) {
            ProviderType.ASB,
            ProviderType.ASB_L2,
            ProviderType.STEER_READY,
            ProviderType.MOVING_ROVER,
            ProviderType.EXTERNAL_SOCKET,
            -> {
                // Old collectors are cancelled and the provider recreated first; the status then
                // shows IN_PROGRESS and accuracy is cleared until fresh data arrives.
                recreateJobs()
                LocationService.recreateLocationProvider()
                onStatusCodeChanged(StatusCode.IN_PROGRESS)
                observeASBConnectionStatus()
                observeASBQuality()
                onAccuracyChanged(-1.0)
                // A failed or empty accuracy result maps to -1.0, the same value as NO_ACCURACY,
                // which removes the figure from the detail text.
                accuracyJob = observePositionAccuracyUseCase.observe()
                    .onEach { resultWrapper ->
                        val result = resultWrapper.getOrNull()
                        onAccuracyChanged(result ?: -1.0)
                    }.launchIn(viewModelScope)
                observePositionAccuracyUseCase.invoke(Unit)
                LocationService.requestUpdates(context, locationListener)
                // If the RTCM source lookup fails it defaults to NTRIP, which clears the RSSI
                // display instead of observing the radio.
                viewModelScope.launch {
                    val gpsSource = getNtripSourceTypeFromReceiverUseCase.invoke(Unit).getOrDefault(RtcmSource.NTRIP)
                    if (gpsSource == RtcmSource.RADIO) {
                        // The RSSI collector is launched in this coroutine's scope; cancelling any
                        // earlier one first keeps a single collector across reconnects.
                        radioRssiJob?.cancel()
                        observeRadioRssiSignalUseCase.invoke(Unit)
                        radioRssiJob = observeRadioRssiSignalUseCase.observe()
                            .onEach { result ->
                                radioRssiLiveData.postValue(result.getOrNull())
                            }.launchIn(this)
                    } else {
                        radioRssiLiveData.postValue(null)
                    }
                }

            }

            else -> {
                // Disposes subscriptions from a previous call before creating new ones; each new
                // Disposable is also added to disposables.
                providerSubscriptionDisposers.forEach { it() }
                providerSubscriptionDisposers.clear()
                disposables.add(LocationServiceRx
                                    .createAccuracyObservable(context)
                                    .doOnError {
                                        // Each error resets accuracy to unknown, and retry then
                                        // resubscribes without limit; distinctUntilChanged
                                        // suppresses repeated equal readings.
                                        onAccuracyChanged(NO_ACCURACY)
                                    }
                                    .retry()
                                    .distinctUntilChanged()
                                    .subscribe(
                                        {
                                            onAccuracyChanged(it)
                                        },
                                        {
                                            CrashlyticsUtils.logThrowable(it)
                                        },
                                    ).also { d -> providerSubscriptionDisposers.add { d.dispose() } },
                )
                disposables.add(LocationService
                                    .getRtkAgeSubject()
                                    .subscribe(
                                        {
                                            onRtkAgeChanged(it)
                                        },
                                        {
                                            CrashlyticsUtils.logThrowable(it)
                                        },
                                    ).also { d -> providerSubscriptionDisposers.add { d.dispose() } },
                )
                disposables.add(LocationService
                                    .getProviderStatusCheckManager()
                                    .indicatorStatusChanges
                                    .subscribe(
                                        {
                                            onIndicatorStatusChanged(it)
                                        },
                                        {
                                            CrashlyticsUtils.logThrowable(it)
                                        },
                                    ).also { d -> providerSubscriptionDisposers.add { d.dispose() } },
                )
            }
        }
        // Registered on every reconnect and unregistered in onCleared.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .registerOnSharedPreferenceChangeListener(prefListener)

        navigatingDisposer?.invoke()
        disposables.add(navigationStateDataObservable.observeIsNavigating()
                            .subscribe({ isNavigating = it }, {
                                ExceptionLogger.logException("NavigationViewModel", "navigationStateDataObservable.observeIsNavigating()", it)
                            }).also { d -> navigatingDisposer = { d.dispose() } })
    }

    private fun recreateJobs() {
        accuracyJob?.cancel()
        controllerStateJob?.cancel()
        positionJob?.cancel()
    }

    /**
     * The provider is recreated only when leaving an ERROR state for a non-Disconnected one. This
     * check runs before onStatusCodeChanged, because that call overwrites lastGpsStatus.
     */
    private fun observeASBConnectionStatus() {
        controllerStateJob = observeSteeringControllerUseCase.observe()
            .onEach { resultWrapper ->
                val result = resultWrapper.getOrNull()
                result?.let {
                    if (lastGpsStatus == StatusCode.ERROR && it !is SteeringControllerState.Disconnected)
                        LocationService.recreateLocationProviderIfStarted()
                    onStatusCodeChanged(it.toStatusCode())
                }
            }.launchIn(viewModelScope)
        observeSteeringControllerUseCase.invoke(Unit)
    }

    /**
     * RTK age is handled before the fix quality of the same event, so onRtkAgeChanged sees the
     * fixQuality set by the previous event.
     */
    private fun observeASBQuality() {
        positionJob = observePositionEventUseCase.observe()
            .onEach { resultWrapper ->
                val result = resultWrapper.getOrNull()
                result?.let {
                    onRtkAgeChanged(it.rtkAge?.toInt() ?: 0)
                    onFixQualityChanged(it.fixQuality)
                }
            }.launchIn(viewModelScope)
        observePositionEventUseCase.invoke(Unit)
    }

    /**
     * The language is set only when the engine reports SUCCESS; otherwise the engine's default
     * stays in effect.
     */
    private fun initTextToSpeech() {
        textToSpeech =
            TextToSpeech(getApplication()) {
                if (it == TextToSpeech.SUCCESS) {
                    textToSpeech.language = Locale(lanviLinSettings.getAppLocalization())
                }
            }
    }

    /**
     * QUEUE_FLUSH drops any utterance still playing, and each call gets a random utterance id.
     */
    private fun speechText(text: String) {
        val isAppVoiceEnabled: Boolean =
            PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("app_voice", true)
        if (isAppVoiceEnabled && isNavigating) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams, UUID.randomUUID().toString())
        }
    }

    /**
     * A READY event from CheckWaitForFix carries a fix quality and updates the fix display instead
     * of the status text. Such an event must carry a FixQualityStatusDescription with a non-null
     * fixQuality, or the cast or the !! throws.
     */
    internal fun onIndicatorStatusChanged(statusChangedEvent: StatusChangedEvent) {
        if (statusChangedEvent.check is CheckWaitForFix && statusChangedEvent.statusCode == StatusCode.READY) {
            val fixQualityStatusDescription =
                statusChangedEvent.statusDescription as CheckWaitForFix.FixQualityStatusDescription
            val fixQuality: GpsFixQuality = fixQualityStatusDescription.fixQuality!!
            onFixQualityChanged(fixQuality)
        } else {
            onStatusCodeChanged(statusChangedEvent.statusCode)
        }
    }

    /**
     * Sets the icon to READY and picks the color by quality level. Speech happens only when the
     * quality name differs from the shared last one: RTK then RTK stays silent, while RTK then
     * FRTK is spoken if navigating. The name is recorded even when not navigating, so that change
     * is never announced later.
     */
    private fun onFixQualityChanged(fixQuality: GpsFixQuality) {
        Log.d("onFixQualityChanged", fixQuality.name)
        LocationService.asbGpsFixQuality = fixQuality
        statusIcon.postValue(StatusCode.READY.ordinal)
        fixQualityColor.postValue(fixQualityColors[Utils.getFixQualityLevel(fixQuality)])
        if (lastValidFixQuality != fixQuality.name) {
            lastValidFixQuality = fixQuality.name
            try {
                if (isNavigating)
                    speechText(Utils.toDisplayName(fixQuality))
            } catch (e: Exception) {
                Log.d("onFixQualityChanged", e.localizedMessage)
            }
        }
        this.fixQuality = fixQuality
        fixQualityLiveData.postValue(fixQuality)
        updateStatusDetailFixQuality()
    }

    /**
     * Status text comes from a string array indexed by ordinal, so the array must follow the enum
     * order. ERROR also clears the fix quality, so RTK-age handling stops until a new fix arrives.
     */
    private fun onStatusCodeChanged(statusCode: StatusCode) {
        statusIcon.postValue(statusCode.ordinal)
        val statusText =
            getApplication<Application>().resources.getStringArray(R.array.gps_status_codes)[statusCode.ordinal]
                .translate()
        statusDetail.postValue(statusText)
        if (statusCode == StatusCode.ERROR) {
            fixQuality = null
            fixQualityLiveData.postValue(fixQuality)
        }
        lastGpsStatus = statusCode
        gpsStatusLiveData.postValue(statusCode)
    }

    /**
     * Example: fixQuality is RTKAGE, prevRtkAge is 30, and the age is 41. The icon goes to
     * IN_PROGRESS, and since 41 > 40 the warning is spoken and latched. An age of 42 next time
     * updates the display but stays silent. A later age of 5 clears the latch.
     */
    private fun onRtkAgeChanged(rtkAge: Int) {
        if (rtkAge < RTK_AGE_MIN_SPEAK) {
            return
        }
        if (fixQuality == GpsFixQuality.RTKAGE) {
            if (prevRtkAge < rtkAge) {
                statusIcon.postValue(StatusCode.IN_PROGRESS.ordinal)
                statusDetail.postValue(fixQuality.toDisplayName(getApplication()))
                // providerTypeLiveData is posted only while the SHOW_RTK_AGE_DIALOG preference is
                // false.
                if (!lanviLinSettings.getPref("SHOW_RTK_AGE_DIALOG", false)) {
                    providerTypeLiveData.postValue(lanviLinSettings.getProviderType())
                }
                if (rtkAge > RTK_AGE_SPEAK_PERIOD && !isRtkAgeSpeak) {
                    val isAppVoiceEnabled: Boolean =
                        PreferenceManager.getDefaultSharedPreferences(getApplication())
                            .getBoolean("app_voice", true)
                    if (isAppVoiceEnabled && isNavigating && !isRtkAgeSpeak) {
                        isRtkAgeSpeak = true
                        // The AUTOSTEER provider type selects the longer dialog message; every
                        // other provider type uses the short RTK-age text.
                        val isAutosteer = lanviLinSettings.getProviderType() == ProviderType.AUTOSTEER
                        val resources = getApplication<Application>().resources
                        textToSpeech.speak(
                            resources.getString(
                                if (isAutosteer) {
                                    R.string.rtk_age_dialog_message
                                } else {
                                    R.string.rtk_age
                                },
                            ),
                            TextToSpeech.QUEUE_FLUSH,
                            speechParams,
                            UUID.randomUUID().toString(),
                        )
                    }
                }
            }
        }
        // The latch resets on any drop in age, whatever the current fix quality.
        if (isRtkAgeSpeak && prevRtkAge > rtkAge) {
            isRtkAgeSpeak = false
        }
        prevRtkAge = rtkAge
    }

    /**
     * Example: RTK with accuracy 0.02 shows the name followed by the converted length in
     * parentheses. RTKAGE, or accuracy of -1.0, shows the name alone. fixQuality may be null here;
     * any exception is logged and the detail text is left unchanged.
     */
    private fun updateStatusDetailFixQuality() {
        try {
            val fixQualityString = fixQuality.toDisplayName(getApplication())
            if (accuracyFixQualities.contains(fixQuality) && accuracy != NO_ACCURACY) {
                statusDetail.postValue(
                    String.format(
                        "%s (%s)",
                        fixQualityString,
                        MetricConverter.getShortOrVeryShortLengthAsString(getApplication<Application>(), accuracy),
                    ),
                )
            } else {
                statusDetail.postValue(fixQualityString)
            }
        } catch (e: Exception) {
            Log.e("onFixQualityChanged_", e.toString())
        }
    }

    /**
     * Uses postValue, so the preference listener and stream callbacks can call it from any thread.
     */
    fun updateProviderName() {
        providerName.postValue(lanviLinSettings.getGpsDeviceDisplayName())
    }

    fun updateShortProviderName() {
        providerShortName.postValue(lanviLinSettings.getShortGpsDeviceDisplayName())
    }

    /**
     * Called with -1.0 to clear the figure; the detail text is re-rendered from the current
     * fixQuality each time.
     */
    internal fun onAccuracyChanged(accuracy: Double) {
        this.accuracy = accuracy
        updateStatusDetailFixQuality()
    }

    init {
        initTextToSpeech()
    }

    /**
     * The listener is unregistered and the speech engine released before the base class clears its
     * own resources.
     */
    override fun onCleared() {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .unregisterOnSharedPreferenceChangeListener(prefListener)
        textToSpeech.stop()
        textToSpeech.shutdown()
        super.onCleared()
    }
}

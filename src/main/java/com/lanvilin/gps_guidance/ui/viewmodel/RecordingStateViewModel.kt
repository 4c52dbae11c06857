/*
 * Gathers recording state for the UI: recorder callers push track, field and POI recording state
 * through the public post and set methods, and those values are republished as LiveData together
 * with derived area totals. In init it subscribes to DataHub streams: track U-turn parameter
 * events are turned into persistence use-case calls, and section-control changes and centre points
 * are forwarded to LiveData. The area fields and the LiveData values feed each other, so current
 * area is rebuilt whenever a recording state or the accumulated area changes, and planned area
 * whenever the field or headland value changes. Separately, recorder progress is throttled and
 * sent to a CAN use case only when the location provider is one of the ASB-type providers.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.usecase.can.UpdateAsbCanInfoUseCase
import com.lanvilin.domain.usecase.track.DeleteTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.UpsertTrackUTurnParametersUseCase
import com.lanvilin.gps_guidance.data.mapper.toDeleteTrackUTurnParametersEntity
import com.lanvilin.gps_guidance.data.mapper.toUpsertTrackUTurnParametersEntity
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Calendar

class RecordingStateViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * DataHub is the one object behind both observable interfaces; it also receives track state
     * and pause flags directly by name further down.
     */
    private val trackParametersDataObservable: TrackParametersDataObservable = DataHub
    private val sectionControlDataObservable: SectionControlDataObservable = DataHub
    /**
     * Holds every init subscription so that onCleared can drop them all together.
     */
    private val disposable = CompositeDisposable()

    /**
     * Each use case and the converter are resolved from Koin on first access through the
     * Application, not when the ViewModel is built.
     */
    private val updateAsbCanInfoUseCase: UpdateAsbCanInfoUseCase
            by getApplication<Application>().inject()
    private val upsertTrackUTurnParametersUseCase: UpsertTrackUTurnParametersUseCase
            by getApplication<Application>().inject()
    private val deleteTrackUTurnParametersUseCase: DeleteTrackUTurnParametersUseCase
            by getApplication<Application>().inject()
    private val speedConverter: SpeedConverter
            by getApplication<Application>().inject()

    val trackRecordingStateLiveData = MutableLiveData<TrackRecordingState?>()
    val fieldRecordingStateLiveData = MutableLiveData<FieldRecordingState?>()
    val testLiveData = MutableLiveData<LatLng>()
    val sectionsStateLiveData = MutableLiveData<List<NavigationSectionControl>?>()
    val trackRecordingIsRunningLiveData = MutableLiveData<Boolean?>()
    val fieldRecordingIsRunningLiveData = MutableLiveData<Boolean?>()
    val poiRecordingIsRunningLiveData = MutableLiveData<Boolean?>()
    val isNavEnabledLiveData = MutableLiveData<Boolean?>()
    val isRecordingLiveData = MutableLiveData<Boolean?>()
    val segmentSaveId = MutableLiveData<Int?>()
    val plannedArea = MutableLiveData<Double>()
    /**
     * First is the area done so far and second is the planned area; both update methods rewrite
     * the whole pair.
     */
    val currentPlannedArea = MutableLiveData<Pair<Double, Double>>()
    val isAutosteerEnabled = MutableLiveData<Boolean?>()
    /**
     * Area inputs kept apart from LiveData so the derived totals can be rebuilt at any time; reset
     * puts all three back to zero.
     */
    private var accumulatedArea = 0.0
    private var plannedAreaField = 0.0
    private var plannedAreaHeadland = 0.0

    /**
     * Starts at 0, so the first CAN update after creation always passes the time check; the period
     * is compared against milliseconds.
     */
    private var lastCanUpdateTime: Long = 0
    private val UPDATE_CAN_PARAM_PERIOD: Int = 1000

    init {
        disposable.add(
                trackParametersDataObservable.observeTrackUTurnParametersEvents().subscribe(
                        ::handleTrackUTurnParametersEvent,
                        {
                            ExceptionLogger.logException(
                                    TAG,
                                    "trackParametersDataObservable.observeTrackUTurnParametersEvents()",
                                    it
                            )
                        }
                )
        )
        disposable.add(
                sectionControlDataObservable.observeSectionControlState().subscribe(
                        {
                            Log.d("SEC_UPDT_O", it.toString())
                        },
                        {
                            ExceptionLogger.logException(
                                    TAG,
                                    "trackParametersDataObservable.observeTrackUTurnParametersEvents()",
                                    it
                            )
                        }
                )
        )
        disposable.add(
                sectionControlDataObservable.observeCenterPoints().subscribe(
                        {
                            // The point's y is used as latitude and x as longitude.
                            testLiveData.postValue(LatLng(it.y, it.x))
                        },
                        {
                            ExceptionLogger.logException(
                                    TAG,
                                    "trackParametersDataObservable.observeTrackUTurnParametersEvents()",
                                    it
                            )
                        }
                )
        )
        disposable.add(
                sectionControlDataObservable.observeSectionControlChange().subscribe(
                        {
                            // postValue is used here because the stream may emit off the main
                            // thread.
                            sectionsStateLiveData.postValue(it)
                        },
                        {
                            ExceptionLogger.logException(
                                    TAG,
                                    "sectionControlDataObservable.observeSectionControlChange()",
                                    it
                            )
                        }
                )
        )
    }

    /**
     * True only for the ASB, MOVING_ROVER and STEER_READY provider types; the setting is read
     * again on each call, so a provider change takes effect at once.
     */
    private fun isAsb(): Boolean {
        return if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY) {
            true
        } else {
            false
        }
    }

    /**
     * Each event gets its own coroutine in viewModelScope, so the use-case calls stop when the
     * ViewModel is cleared; CREATE and UPDATE both map to the same upsert.
     */
    private fun handleTrackUTurnParametersEvent(trackUTurnParametersEvent: TrackUTurnParametersEvent) {
        viewModelScope.launch {
            when (trackUTurnParametersEvent.type) {
                TrackParametersEventType.CREATE, TrackParametersEventType.UPDATE ->
                    upsertTrackUTurnParametersUseCase(trackUTurnParametersEvent.parameters.toUpsertTrackUTurnParametersEntity())
                TrackParametersEventType.DELETE ->
                    deleteTrackUTurnParametersUseCase(trackUTurnParametersEvent.parameters.toDeleteTrackUTurnParametersEntity())
                TrackParametersEventType.READ -> readAndNotifyTrackUTurnParameters(trackUTurnParametersEvent.parameters.trackId)
            }
        }
    }

    private suspend fun readAndNotifyTrackUTurnParameters(trackId: Int) {
        // No-op
    }

    /**
     * Subscriptions are cleared before the base cleanup so no DataHub event reaches this ViewModel
     * once it is cleared.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    fun postSavedSegmentId(segmentId: Int) {
        // Assigning value directly means this must be called on the main thread.
        segmentSaveId.value = segmentId
    }

    /**
     * The state is stored before updateCurrentArea runs, so the area sum reads this new
     * geometryArea; isRecording is written only when it changes, to avoid repeated observer calls.
     */
    fun postTrackRecordingState(trackRecordingState: TrackRecordingState) {
        Log.d("M_PG_RSC_START", "$trackRecordingState ")
        trackRecordingStateLiveData.value = trackRecordingState
        if(isRecordingLiveData.value != trackRecordingState.recording){
            isRecordingLiveData.value = trackRecordingState.recording
        }
        // The same state is also pushed to DataHub for its other subscribers.
        DataHub.receiveTrackRecordingState(trackRecordingState)
        updateCurrentArea()
    }

    fun postFieldRecordingState(fieldRecordingState: FieldRecordingState) {
        fieldRecordingStateLiveData.value = fieldRecordingState
        if(isRecordingLiveData.value != fieldRecordingState?.recording){
            isRecordingLiveData.value = fieldRecordingState.recording
        }
        updateCurrentArea()
    }

    fun postTrackRecordingIsRunning(isRunning: Boolean) {
        // DataHub takes a pause flag, so running true is sent as paused false.
        val isPaused = !isRunning // Invert the boolean value before using it

        DataHub.emitTrackPause(isPaused)

        trackRecordingIsRunningLiveData.postValue(isRunning)
    }

    fun postFieldRecordingIsRunning(isRunning: Boolean) {
        fieldRecordingIsRunningLiveData.postValue(isRunning)
    }

    fun postPoiRecordingIsRunning(isRunning: Boolean) {
        poiRecordingIsRunningLiveData.postValue(isRunning)
    }

    fun setAccumulatedArea(area: Double) {
        accumulatedArea = area
        updateCurrentArea()
    }

    fun setPlannedAreaField(area: Double) {
        plannedAreaField = area
        updatePlannedArea()
    }

    fun setPlannedAreaHeadland(area: Double) {
        plannedAreaHeadland = area
        updatePlannedArea()
    }

    /**
     * Clears everything to an empty state on the main thread; isNavEnabled becomes false while the
     * other recording flags become null.
     */
    fun reset() {
        trackRecordingStateLiveData.value = null
        fieldRecordingStateLiveData.value = null
        trackRecordingIsRunningLiveData.value = null
        fieldRecordingIsRunningLiveData.value = null
        poiRecordingIsRunningLiveData.value = null
        isNavEnabledLiveData.value = false
        isRecordingLiveData.value = null
        accumulatedArea = 0.0
        plannedAreaField = 0.0
        plannedAreaHeadland = 0.0
        plannedArea.value = 0.0
        currentPlannedArea.value = Pair(0.0, 0.0)
    }

    /**
     * Track geometry area wins over field geometry area, with 0 when neither is set. Example:
     * accumulated 2.0 and track area 0.5 give 2.5; with no track state and field area 1.2 the
     * result is 3.2.
     */
    private fun updateCurrentArea() {
        val currentArea = accumulatedArea +
                (trackRecordingStateLiveData.value?.geometryArea
                    ?: fieldRecordingStateLiveData.value?.geometryArea
                    ?: 0.0)
        // Keeps the planned half from the plannedArea LiveData, so planned values set earlier are
        // not lost.
        currentPlannedArea.value = Pair(currentArea, plannedArea.value ?: 0.0)
    }

    private fun updatePlannedArea() {
        // Any nonzero headland area takes the place of the field area. Example: field 10.0,
        // headland 8.0 gives 8.0; headland 0.0 gives 10.0.
        val planned = if (plannedAreaHeadland != 0.0) plannedAreaHeadland else plannedAreaField
        plannedArea.value = planned
        // Keeps the current-area half as it was and replaces only the planned half.
        currentPlannedArea.value = Pair(currentPlannedArea.value?.first ?: 0.0, planned)
    }

    /**
     * Skips non-ASB providers, then lets at most one CAN update through per period. Example: last
     * update at 5000 ms, a call at 5900 is dropped and a call at 6001 launches.
     */
    fun updateCanTrackInfoState(state: Recorder.RecordingState) {
        if (!isAsb()) {
            return
        }

        // get current time
        val currentTime: Long = Calendar.getInstance().getTimeInMillis()

        if (currentTime > lastCanUpdateTime + UPDATE_CAN_PARAM_PERIOD) {
            viewModelScope.launch {
                val trackProgress = state.toCanTrackProgress()
                updateAsbCanInfoUseCase(trackProgress)
            }
            // The timestamp is set when the coroutine is launched, not when it finishes, so a slow
            // use case does not cause extra sends.
            lastCanUpdateTime = currentTime
        }
    }

    /**
     * Copies area, length and elapsed time into the CAN progress object in that order.
     */
    fun Recorder.RecordingState.toCanTrackProgress(): CanTrackProgress {
        return CanTrackProgress(
            geometryArea,
            geometryLength,
            elapsedTime
        )
    }

    /**
     * The input is taken as km/h; the converter picks the unit system the user has chosen.
     */
    fun convertSpeedToUserSystem(speed: Double): Double {
        return speedConverter.fromKmPerHourToUserSystem(speed)
    }

    private companion object {
        /**
         * Tag passed to ExceptionLogger by each subscription error handler.
         */
        const val TAG = "RecordingStateViewModel"
    }
}

package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABCurveStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class RecordTrackGlViewModel(
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val routeStrategies: List<RouteStrategy>,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
) : ViewModel(), BufferFrePointListener {

    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null
    private var activeRouteStrategy: RouteStrategy? = null
    private var isSteeringNow: Boolean = false

    private val userActionChanel = Channel<GlMapUserActions>(Channel.BUFFERED)
    /**
     * Stays 0 until a bearing update arrives, and is passed as-is to strategy preparation.
     */
    private var currentBearing: Float = 0F
    private val steeringStateFlow = MutableStateFlow<SteeringStateEvent>(SteeringStateEvent.NO_ERROR)
    private val steeringButtonStateFlow = MutableStateFlow(SteerButton.State.HIDDEN)

    private fun observeRouteChangesWithUserLocation() {
        observeCurrentRouteUseCase.observe()
            .mapNotNull { result -> result.getOrNull() }
            .onEach { detectedRouteState ->
                Log.e("ObserveRoute", currentRouteState.toString())
                // Route updates are applied only while the steer button is not ENABLED, or when
                // real-time shifting is allowed; otherwise the active route stays fixed while
                // steering.
                if (getSteeringButtonState() != SteerButton.State.ENABLED || getViewState().value.isRealTimeShiftAvailable) { // Дополнительное восстановление потока изменения маршрута для моментального переключения между сдвигами на лету
                    val routeState = currentRouteState
                    // The first route seen seeds the state. After that, only a strategy change or
                    // a different route below replaces it.
                    if (routeState == null) {
                        currentRouteState = detectedRouteState
                    }

                    // The first strategy in the list that accepts the route wins, so list order
                    // sets priority; first() throws if none accepts it.
                    var strategyToHandleRoute = routeStrategies.first { it.canHandleRoute(detectedRouteState.currentRoute) }

                    if (activeRouteStrategy == null || activeRouteStrategy != strategyToHandleRoute || currentRouteState?.currentRoute != detectedRouteState.currentRoute) {
                        currentRouteState = detectedRouteState
                        // A route change rebuilds steering data only while shift is pressed;
                        // otherwise it is just stored for a later prepareDataForSteering().
                        if (getViewState().value.isShiftPressed == true) prepareDataForSteering()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeSteeringStateEvents() {
        observeSteeringStateEventsUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                // The steering state is published before the button state is derived from it.
                steeringStateFlow.emit(it)
                updateSteeringBtnStateFromSteeringStateEvents(it)
            }.launchIn(viewModelScope)
    }

    private fun observeSegmentEvents() {
        observeSegmentTypeEventUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { segmentType ->
                sendSegmentEventToAsb(segmentType)
            }
            .launchIn(viewModelScope)
    }

    private fun observeBackwardMovementCancel() {
        observeBackwardMovementCancelUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { beenTwoPoints ->
                if (beenTwoPoints) {
                    restartTail()
                }
            }
            .launchIn(viewModelScope)
    }

    //region  Steering handling
    private fun prepareDataForSteering() {
        if (currentRouteState == null) return
        val strategyToHandleRoute = routeStrategies.first { it.canHandleRoute(currentRouteState!!.currentRoute) }
        // Route info is cleared only when switching strategies, so re-preparing with the same
        // strategy keeps what it has built up.
        if (activeRouteStrategy != strategyToHandleRoute) {
            strategyToHandleRoute.clearRoteInfo()
            activeRouteStrategy = strategyToHandleRoute
        }
        val activeStrategy = activeRouteStrategy
        activeStrategy?.let {
            activeStrategy.prepareDataForSteering(
                currentRouteState!!,
                currentBearing,
            )
            // The listener is set again on every prepare, not only when the strategy changes.
            if (activeStrategy is ABCurveStrategy) {
                activeStrategy.setBufferFrePointListenner(this)
            }
        }
    }
//endregion

    //region observe routes
    private fun observeRoutes() {
        viewModelScope.launch {
            // The button starts DISABLED before any route or steering events can change it.
            updateSteerButtonState(SteerButton.State.DISABLED)
        }

        observeCurrentBearingUseCase(Unit)
        observeRoteMapEndUseCase(Unit)
        observeCurrentRouteUseCase(Unit)
        observeSteeringStateEventsUseCase(Unit)
        observeSegmentTypeEventUseCase(Unit)
        observeBackwardMovementCancelUseCase(Unit)
        observePositionAccuracyUseCase(Unit)
    }
    //endregion

    private fun updateSteerButtonState(state: SteerButton.State) {
        viewModelScope.launch {
            // trySend never suspends; if the buffer is full, the announcement is dropped while the
            // state flow below still updates.
            userActionChanel.trySend(GlMapUserActions.PronounceButtonState(state))
            getSteeringButtonStateFlow().emit(state)
        }
    }

    private suspend fun sendSegmentEventToAsb(segmentEvent: SegmentType) {
        // Segment type changes are forwarded only while steering; events arriving otherwise are
        // discarded, not queued.
        if (!isSteeringNow) return
        // A failed send is only logged, and the segment event is not retried.
        setSegmentTypeUseCase(segmentEvent)
            .onFailure { Log.e("RecordTrackGlViewModel", it.message, it) }
    }
}

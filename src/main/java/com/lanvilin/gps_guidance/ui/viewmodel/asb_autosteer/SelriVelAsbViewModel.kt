/*
 * Coordinates automatic steering for the guidance screen by turning use-case flows into
 * steer-button state, error string resources and one-shot UI events. The flows cover bearing,
 * route, steering state, segment type, backward-movement cancel, control switch panel and
 * steer-ready status. For each route update, the first RouteStrategy that accepts it prepares
 * steering data. When asked, that strategy uploads an engage or disengage request, and the result
 * sets isSteeringNow and the button state. An inactivity countdown starts on engage, restarts on
 * non-engage panel presses and stops on disengage. The init block only collects the flows;
 * observeRoutes invokes six of the use cases, while the panel and steer-ready use cases are
 * invoked from init.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivityDialogForceCloseReason
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.nmea_parser.nmea.model.efr.asb.GenericError
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError.*
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError.*
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * Also acts as the buffer-point listener of an ABCurveStrategy, which prepareDataForSteering
 * registers it with, so curve points reach onASBCurveSend.
 */
class SelriVelAsbViewModel(
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val routeStrategies: List<RouteStrategy>,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
    private val restartTailUseCase: RestartTailUseCase,
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
): ViewModel(), BufferFrePointListener {

    /**
     * Set only by prepareDataForSteering and nulled by resetCurrentData; while null,
     * startOrStopSteer first tries to prepare data and does nothing if a strategy still cannot be
     * chosen.
     */
    private var activeRouteStrategy: RouteStrategy? = null
    /**
     * Latest accepted route state; route updates are only taken in while the button is not ENABLED
     * or real-time shift is available, so during plain steering this holds the route present at
     * engage time.
     */
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null

    /**
     * Mirrors the last successful upload result and is forced to false on upload failure; it gates
     * segment events and shift re-preparation.
     */
    private var isSteeringNow = false

    val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)

    /**
     * Reads the current value through the state flow's replay cache, which gives null only while
     * no button state has been set.
     */
    val steeringButtonState get() = steeringButtonStateFlow.replayCache.firstOrNull()
    val steeringStateFlow = MutableStateFlow<SteeringStateEvent?>(null)

    private val steeringState get() = steeringStateFlow.value

    /**
     * Built from the strategies on first access only.
     */
    val routActionsFlow by lazy { routeStrategies.getActionsFlow() }

    /**
     * Never assigned in this class, only read before closing the dialog, so whoever shows the
     * dialog must keep it current.
     */
    var isShowingInactivityDialog = false
    private var inactiveDialogJob: Job? = null

    val curvePointsActionsFlow: SharedFlow<List<Coordinate>> get() = _curvePointsActionsFlow
    val curveLastPointsActionsFlow: SharedFlow<Boolean> get() = _curveLastPointsActionsFlow
    val controlSwitchPanelImplementFlow: SharedFlow<Boolean> get() = _controlSwitchPanelImplementFlow
    val controlSwitchPanelMapViewFlow: SharedFlow<Boolean> get() = _controlSwitchPanelMapViewFlow
    val controlSwitchPanelShiftFlow: SharedFlow<ShiftButton> get() = _controlSwitchPanelShiftFlow
    val steerReadyErrorStateFlow get() = _steerReadyErrorStateFlow

    /**
     * These shared flows have no replay, so a value emitted while nothing collects is dropped
     * rather than kept for a later collector.
     */
    private val  _curvePointsActionsFlow = MutableSharedFlow<List<Coordinate>>()
    private val  _curveLastPointsActionsFlow = MutableSharedFlow<Boolean>()
    internal val _controlSwitchPanelImplementFlow = MutableSharedFlow<Boolean>()
    internal val _controlSwitchPanelMapViewFlow = MutableSharedFlow<Boolean>()
    private val _controlSwitchPanelShiftFlow = MutableSharedFlow<ShiftButton>()
    /**
     * Holds a string resource id for the latest steer-ready error, or null once a NO_ERROR status
     * arrives.
     */
    private val _steerReadyErrorStateFlow = MutableStateFlow<Int?>(null)

    /**
     * Set true when a panel shift press arrives and false once prepareDataForSteerAfterShift has
     * re-prepared data.
     */
    private var isShiftPressed = false
    private var isShiftRealTimeShiftAvalible = false

    /**
     * NaN whenever the bearing use case reports a failure or after resetCurrentData, and it is
     * passed as is to the strategy.
     */
    private var currentBearing = Float.NaN
    private var prevBearing = Float.NaN

    private val _showInactivityDialogFlow = MutableSharedFlow<Boolean>()
    val inactivityDialogShowFlow = _showInactivityDialogFlow.asSharedFlow()

    private val _hideInactivityDialogFlow = MutableSharedFlow<InactivityDialogForceCloseReason>()
    val inactivityDialogHideFlow = _hideInactivityDialogFlow.asSharedFlow()


    companion object {
        // Delay in milliseconds before the inactivity dialog is requested, 840000 ms being 14
        // minutes.
        @Deprecated("")
        const val INACTIVITY_TIME_MILLIS = 840000L

        private val TAG = "javaClass"
    }

    /**
     * Only collection starts here; the order of these calls does not matter because each one
     * launches its own independent collector.
     */
    init {
        observeBearing()
        observeEndOfAvailableInnerRoutes()
        observeRouteChangesWithUserLocation()
        observeSteeringStateEvents()
        observeSegmentEvents()
        observeBackwardMovementCancel()
        observeControlSwitchPanelEvents()
        observeSteerReadyStatuses()
    }

    private fun observeBearing() {
        observeCurrentBearingUseCase.observe()
            .onEach {
                // A failed Result becomes NaN instead of keeping the last good bearing.
                currentBearing = it.fold(
                    onSuccess = { bearing -> bearing.toFloat() },
                    onFailure = { Float.NaN }
                )

                // prevBearing follows the bearing only while steering is not ENABLED, so during
                // steering it stays at the last value seen before engage.
                if (steeringButtonState != SteerButton.State.ENABLED) {
                    prevBearing = currentBearing
                }
            }.launchIn(viewModelScope)
    }

    private fun observeControlSwitchPanelEvents() {
        observeControlSwitchPanelEvents.observe()
            .onEach { result ->
                val event = result.getOrNull()
                if (event != null) {
                    // Any panel activity besides engage counts as the operator being present and
                    // resets the countdown.
                    if (event.isAnyNonEngageButtonPressed()) {
                        restartInactiveDialogCountdown()
                        if (isShowingInactivityDialog) {
                            forceCloseInactivityDialog(InactivityDialogForceCloseReason.ImHere)
                            // When the dialog was open, this press only dismisses it with the
                            // ImHere reason, and the rest of the event, engage included, is
                            // ignored.
                            return@onEach
                        }
                    }
                    // An engage press toggles steering: it starts from DISABLED or ERROR and stops
                    // from any other state, ENABLED included.
                    if (event.engage == OnOffButton.ON) {
                        cspStartStopSteer(event.engage)
                    }
                    if(event.implement == OnOffButton.ON) {
                        viewModelScope.launch {
                            _controlSwitchPanelImplementFlow.emit(true)
                        }
                    }
                    if(event.changeMapView == OnOffButton.ON) {
                        viewModelScope.launch {
                            _controlSwitchPanelMapViewFlow.emit(true)
                        }
                    }
                    // Marks the shift as pending so that the next route update, or
                    // prepareDataForSteerAfterShift, re-prepares steering data.
                    if(event.shift != ShiftButton.NOT_PRESSED) {
                        onShiftPressed(true)
                        _controlSwitchPanelShiftFlow.emit(event.shift)
                    }
                }
            }.launchIn(viewModelScope)

        // Unlike most sources, the panel use case is invoked here in init rather than in
        // observeRoutes.
        observeControlSwitchPanelEvents.invoke(Unit)
    }

    fun startInactiveDialogCountdownIfNotActive() {
        startInactiveDialogCountdownIfNotActive(
            onCountdownFinished = { showInactivityDialog() }
        )
    }

    /**
     * The flag is checked again inside the coroutine, so a close request only emits if the dialog
     * is still flagged as showing when the coroutine runs.
     */
    private fun forceCloseInactivityDialog(reason: InactivityDialogForceCloseReason) =
        viewModelScope.launch { if (isShowingInactivityDialog) _hideInactivityDialogFlow.emit(reason) }


    /**
     * Engage is left out of the list so that pressing it neither restarts the countdown nor counts
     * as a dismissal. A button counts as pressed when it is anything other than OFF or
     * NOT_PRESSED; values of any other type count as not pressed.
     */
    private fun ControlSwitchPanelEvent.isAnyNonEngageButtonPressed(): Boolean {
        return listOf(
            shift, changeMapView, implement,
            a_b, switch_, turn
        ).any { button ->
            when (button) {
                is OnOffButton -> button != OnOffButton.OFF
                is SwitchButton -> button != SwitchButton.NOT_PRESSED
                is ShiftButton -> button != ShiftButton.NOT_PRESSED
                is TurnButton -> button != TurnButton.NOT_PRESSED
                else -> false
            }
        }
    }

    /**
     * Reaching the end of the available routes drops the route, strategy and bearing so the next
     * route starts from scratch.
     */
    private fun observeEndOfAvailableInnerRoutes() {
        observeRoteMapEndUseCase.observe()
            .onEach { resetCurrentData() }
            .launchIn(viewModelScope)
    }

    private fun observeRouteChangesWithUserLocation() {
        observeCurrentRouteUseCase.observe()
            .mapNotNull {
                it.getOrNull()
            }
            .onEach { detectedRouteState ->
                Log.e("ObserveRoute", "$currentRouteState")
                // Route changes are ignored during steering unless real-time shift is available;
                // otherwise the route would switch under the engaged vehicle.
                if(steeringButtonState != SteerButton.State.ENABLED
                    || isShiftRealTimeShiftAvalible){

                    if (currentRouteState == null) {
                        currentRouteState = detectedRouteState
                    }

                    // At least one strategy must accept every detected route, since first throws
                    // NoSuchElementException when none does; the list order decides ties.
                    val strategyToHandleRoute =
                        routeStrategies.first { it.canHandleRoute(detectedRouteState.currentRoute) }

                    // Same strategy and same route: nothing changed
                    if (activeRouteStrategy != null
                        && activeRouteStrategy == strategyToHandleRoute
                        && currentRouteState?.currentRoute == detectedRouteState.currentRoute
                    ) {
                        return@onEach
                    }
                    // The new route is stored even without a shift press, but steering data is
                    // rebuilt from it only when a shift is pending.
                    currentRouteState = detectedRouteState
                    if(isShiftPressed){
                        prepareDataForSteering()
                    }
                }
            }.launchIn(viewModelScope)
    }

    private fun observeSteeringStateEvents() {
        observeSteeringStateEventsUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                // The latest event is kept so the error-list getters can read its flags later.
                steeringStateFlow.emit(it)
                checkStateForSafetyDialog(it.steeringState)
            }.launchIn(viewModelScope)
    }

    private fun observeSegmentEvents() {
        observeSegmentTypeEventUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { sendSegmentEventToAsb(it) }
            .launchIn(viewModelScope)

    }

    private fun observeBackwardMovementCancel() {
        observeBackwardMovementCancelUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                // Only true values restart the tail; false values are ignored.
                if (it) restartTail()
            }.launchIn(viewModelScope)
    }

    private fun observeSteerReadyStatuses() {
        // The steer-ready stream is collected and invoked only when the provider type is
        // STEER_READY; otherwise steerReadyErrorStateFlow stays null.
        if(lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY) {
            observeSteerReadyStatusesUseCase.observe()
                .mapNotNull { it.getOrNull()?.steerReadyError }
                .onEach { error ->
                    Log.e("SteerReadyError", "$error")
                    // UNSPECIFIED_ERROR statuses leave the previous error shown, so its mapping
                    // below is never reached from this path.
                    if (error != UNSPECIFIED_ERROR) {
                        _steerReadyErrorStateFlow.update {
                            getSteerReadyError(error)
                        }
                    }
                }.launchIn(viewModelScope)

            observeSteerReadyStatusesUseCase.invoke(Unit)
        }
    }


    /**
     * Needs a current route; without one it returns and leaves activeRouteStrategy as it was. When
     * the chosen strategy differs from the active one, the new strategy's route info is cleared
     * before it takes over, and then the route and current bearing are passed to it.
     */
    private fun prepareDataForSteering(){
        Log.d("ForSteerAfterShift_", "curr = $currentRouteState")
        if(currentRouteState == null) return
        val strategyToHandleRoute =
            routeStrategies.first { it.canHandleRoute(currentRouteState!!.currentRoute) }
        Log.d("ForSteerAfterShift_", "strategy = ${strategyToHandleRoute::class.simpleName}")
        if (activeRouteStrategy != strategyToHandleRoute) {
            strategyToHandleRoute.clearRoteInfo()
            activeRouteStrategy = strategyToHandleRoute
        }
        strategyToHandleRoute.prepareDataForSteering(currentRouteState!!, currentBearing)
        // The listener is registered on every preparation, so an ABCurveStrategy always reports
        // back to this view model after becoming active.
        if(activeRouteStrategy is ABCurveStrategy) {
            (activeRouteStrategy as ABCurveStrategy).bufferFrePointListenner = this@SelriVelAsbViewModel
        }

    }

    /**
     * Has effect only while steering and when real-time shift is available or a shift is pending.
     * For example, with isSteeringNow true, real-time shift false and shift pressed true, data is
     * re-prepared and the pending shift is cleared.
     */
    fun prepareDataForSteerAfterShift(){

        Log.d("ForSteerAfterShift_CURVE", "isSteeringNow = $isSteeringNow; isShiftRealTimeShiftAvalible = $isShiftRealTimeShiftAvalible; isShiftPressed = $isShiftPressed; ")
        if(isSteeringNow){
            if(!isShiftRealTimeShiftAvalible && !isShiftPressed) return
            prepareDataForSteering()
            onShiftPressed(false)
        }
    }


    /**
     * The button is set to DISABLED first, then the sources whose flows init already collects are
     * started, so no early emission is missed by a collector.
     */
    fun observeRoutes() {
        viewModelScope.launch { updateSteerButtonState(SteerButton.State.DISABLED) }
        observeCurrentBearingUseCase.invoke(Unit)
        observeRoteMapEndUseCase.invoke(Unit)
        observeCurrentRouteUseCase.invoke(Unit)
        observeSteeringStateEventsUseCase.invoke(Unit)
        observeSegmentTypeEventUseCase.invoke(Unit)
        observeBackwardMovementCancelUseCase.invoke(Unit)
    }


    /**
     * Clears the strategy that accepts the current route, which may differ from
     * activeRouteStrategy if the route changed without re-preparation.
     */
    private fun resetCurrentData() {
        if(currentRouteState!=null){
            routeStrategies.first { it.canHandleRoute(currentRouteState!!.currentRoute) }
                .clearRoteInfo()
        }
        currentRouteState = null
        activeRouteStrategy = null
        currentBearing = Float.NaN
    }

    /**
     * stopSteer runs before the reset because it captures activeRouteStrategy synchronously;
     * resetting first would leave no strategy and the disengage upload would be skipped.
     */
    fun resetHeadLend() {
        stopSteer()
        resetCurrentData()
    }

    private fun restartTail() {
        viewModelScope.launch { restartTailUseCase.invoke(Unit) }
    }

    /**
     * Only ON is acted on; the check repeats the caller's condition.
     */
    private fun cspStartStopSteer(engage: OnOffButton) {
        if(engage == OnOffButton.ON) {
            when (steeringButtonStateFlow.value) {
                SteerButton.State.DISABLED, SteerButton.State.ERROR -> startOrStopSteer(null)
                else -> stopSteer()
            }
        }
    }

    /**
     * The button is set to DISABLED directly, before the coroutine in startOrStopSteer runs, so
     * the UI shows disengaged even while the upload is pending.
     */
    fun stopSteer() {
        steeringButtonStateFlow.value = SteerButton.State.DISABLED
        startOrStopSteer(false)
    }

    /**
     * A null argument toggles based on the button state: null or DISABLED means start, any other
     * state means stop. For example, from ERROR a null argument gives steeringStarted false. The
     * strategy is captured before launching, so the upload goes to that strategy even if the
     * re-preparation inside the coroutine switches activeRouteStrategy.
     */
    fun startOrStopSteer(steeringStartedStatus: Boolean? = null) {
        if (activeRouteStrategy == null) {
            prepareDataForSteering()
        }
        val strategy = activeRouteStrategy ?: return
        Log.i("CSP_DBG_1", "steeringStartedStatus = $steeringStartedStatus")
        val steeringStarted = steeringStartedStatus ?: (steeringButtonState == null
                || steeringButtonState == SteerButton.State.DISABLED)

        viewModelScope.launch {
            prepareDataForSteering()
            Log.d("CSP_DBG", "steeringStarted = $steeringStarted")
            // A beep sounds for every response, success or failure.
            strategy.uploadSteeringState(steeringStarted).also { asbResponse ->
                AudioHelper.getInstance().beep(0, 0)
                if (asbResponse.isSuccess) {
                    // A successful response carries the resulting steering state, which may differ
                    // from what was requested; that value, not the request, picks ENABLED or
                    // DISABLED.
                    isSteeringNow = asbResponse.getOrThrow()
                    if (isSteeringNow) {
                        startInactiveDialogCountdownIfNotActive()
                        updateSteerButtonState(SteerButton.State.ENABLED)
                    } else {
                        stopInactiveDialogCountdown()
                        forceCloseInactivityDialog(InactivityDialogForceCloseReason.Disengage)
                        updateSteerButtonState(SteerButton.State.DISABLED)
                    }
                    Log.d("CSP_DBG", "ASB Response = $isSteeringNow; steeringStartedStatus = $steeringStartedStatus")
                }
                asbResponse.onFailure {
                    Log.e("CSP_DBG_E", it.toString())
                    Log.e(TAG, it.message, it)
                    isSteeringNow = false
                    // Failure shows ERROR, which lets the next engage press try to start again.
                    updateSteerButtonState(SteerButton.State.ERROR)
                    forceCloseInactivityDialog(InactivityDialogForceCloseReason.Disengage)
                    stopInactiveDialogCountdown()
                }
            }
        }
    }

    fun stopInactiveDialogCountdown() {
        inactiveDialogJob?.cancel()
    }

    /**
     * Returns without restarting when a countdown is already running, so repeated engages never
     * extend it.
     */
    private fun startInactiveDialogCountdownIfNotActive(onCountdownFinished: () -> Unit) {
        if (inactiveDialogJob?.isActive == true) return
        inactiveDialogJob = viewModelScope.launch {
            delay(INACTIVITY_TIME_MILLIS)
            onCountdownFinished()
        }
    }

    /**
     * Cancelling first makes the following start always create a fresh full-length countdown.
     */
    fun restartInactiveDialogCountdown() {
        stopInactiveDialogCountdown()
        startInactiveDialogCountdownIfNotActive(
            onCountdownFinished = { showInactivityDialog() }
        )
    }

    internal fun showInactivityDialog() = viewModelScope.launch { _showInactivityDialogFlow.emit(true) }


    /**
     * Disengages reported by the steering stream, not only those requested here, end the countdown
     * and close the dialog.
     */
    private fun checkStateForSafetyDialog(steeringState: SteeringState) {
        if (steeringState == SteeringState.DISENGAGED) {
            stopInactiveDialogCountdown()
            forceCloseInactivityDialog(InactivityDialogForceCloseReason.Disengage)
        }
    }

    /**
     * Returns one string resource per error entry whose value is the string "1", in the map's
     * iteration order; the list is empty when no steering state has arrived yet.
     */
    fun getGenericErrorList() : LinkedList<Int> {
        val genericErrors = steeringState?.geGenericErrors()
        val res = LinkedList<Int>()
        genericErrors?.forEach {
            if(it.value == "1"){
                res.add(getGenericErrorText(it.key))
            }
        }

        return res
    }

    private fun getGenericErrorText(genericError: GenericError): Int{
        return when(genericError) {
            GenericError.LOST_ACTUATOR -> R.string.lost_connection_actuator
            GenericError.LOST_TERMINAL -> R.string.lost_connection_terminal
            GenericError.ACTUATOR_ERROR -> R.string.actuator_error
            GenericError.STEERING_ERROR -> R.string.steering_error
            GenericError.CALIBRATION_ERROR -> R.string.calibration_error
            GenericError.GENERIC_HW_ERROR -> R.string.generic_hw_error
            GenericError.UNKNOWN_ERROR -> R.string.unknown_error
        }
    }

    /**
     * Works like getGenericErrorList on the positioning error map; several errors may map to the
     * same resource, so duplicates can appear.
     */
    fun getPositionErrorList() : LinkedList<Int> {
        val positionErrors = steeringState?.gePositionErrors()
        val res = LinkedList<Int>()
        positionErrors?.forEach {
            if(it.value == "1"){
                res.add(getPositionErrorText(it.key))
            }
        }

        return res
    }

    private fun getPositionErrorText(positionError: PositioningError): Int{
        return when(positionError) {
            NO_POSITIONING_INFO -> R.string.no_position_info
            INACCURATE_POSITION -> R.string.inaccurate_position
            INACCURATE_HEADING -> R.string.inaccurate_heading
            POSITION_JUMP -> R.string.position_jump
            HEADING_JUMP -> R.string.heading_jump
            MOVEMENT_TIMEOUT -> R.string.movement_timeout
            SPEED_TOO_LOW -> R.string.speed_too_low
            SPEED_TOO_HIGH -> R.string.speed_too_high
            // Point, line and curve errors share one message.
            POINT_ERROR, LINE_ERROR, CURVE_ERROR -> R.string.wrong_value_error
            LINE_NOT_FOUND -> R.string.line_not_found
            FAR_FROM_PASS -> R.string.far_from_pass
            WRONG_DIRECTION -> R.string.wrong_direction
            STEERING_ERROR -> R.string.steering_error
            CALIBRATION_ERROR -> R.string.calibration_error
        }
    }

    /**
     * NO_ERROR maps to null, which clears the error exposed by steerReadyErrorStateFlow.
     */
    private fun getSteerReadyError(steerReadyCode: SteerReadyError): Int? {
        return when(steerReadyCode) {
            NO_ERROR -> null
            AWARENESS_NOT_DETECTED -> R.string.awareness_not_detected_error
            IMPLEMENT_RELEASED_CONTROL -> R.string.implement_released_control_error
            OPERATOR_OVERRIDE_FUNCTION -> R.string.operator_override_error
            CONTROL_NOT_IN_VALID_POSITION -> R.string.operator_control_not_valid_error
            REMOTE_COMMAND_TIMEOUT -> R.string.remote_command_timeout_error
            REMOTE_COMMAND_INVALID -> R.string.remote_command_ivalid_error
            FUNCTION_NOT_CALIBRATED -> R.string.function_not_calibrated
            OPERATOR_CONTROL_FAULT -> R.string.operator_control_fault
            FUNCTION_FAULT -> R.string.function_fault_error
            HYDRAULIC_OIL_LEVEL_TOO_LOW -> R.string.hydraulic_oil_level_low_error
            HYDRAULIC_OIL_TEMPERATURE_TOO_LOW -> R.string.hydraulic_oil_temperature_low_error
            GEAR_DOES_NOT_ALLOW -> R.string.gear_not_allow_error
            VEHICLE_SPEED_TOO_LOW -> R.string.vehicle_speed_too_low_error
            VEHICLE_SPEED_TOO_HIGH -> R.string.vehicle_speed_too_high_error
            ALTERNATE_GUIDANCE_SYSTEM_ACTIVE -> R.string.active_alternative_guide_system_error
            UNIT_IN_DIAGNOSTIC_MODE -> R.string.control_unit_diagnostic_mode_error
            UNSPECIFIED_ERROR -> R.string.unspecified_error
            PARAMETER_NOT_SUPPORTED -> R.string.parameter_not_supported_error
        }
    }

    /**
     * The emission is launched, so the new state is visible only after that coroutine runs, not on
     * return.
     */
    fun updateSteerButtonState(state: SteerButton.State) {
        viewModelScope.launch { steeringButtonStateFlow.emit(state) }
    }

    /**
     * Each strategy gets both its own cleanup and a route-info clear before the view model is torn
     * down.
     */
    override fun onCleared() {
        routeStrategies.forEach {
            it.onCleared()
            it.clearRoteInfo()
        }
        super.onCleared()
    }



    /**
     * Curve points are forwarded only in debug builds and only when a non-null list arrives; they
     * are reduced to coordinates before emitting.
     */
    override fun onASBCurveSend(aBCurvePoints: List<ABCurvePointEntity>?) {
        if(BuildConfig.DEBUG && aBCurvePoints != null) {
            viewModelScope.launch {
                val points = aBCurvePoints.map { it.coordinate }
                _curvePointsActionsFlow.emit(points)
            }
        }
    }

    override fun onCurveLastPointReach() {
    }

    /**
     * Leaves activeRouteStrategy as it is, so the next route update is compared against the old
     * strategy with a null route.
     */
    fun clearRouteState(){
        currentRouteState = null
    }

    /**
     * Segment types are sent only while steering is believed engaged; failures are logged and not
     * retried.
     */
    private suspend fun sendSegmentEventToAsb(segmentEvent: SegmentType) {
        if (isSteeringNow)
            setSegmentTypeUseCase(segmentEvent)
                .onFailure {
                    Log.e(TAG, it.message, it)
                }
    }

    /**
     * Any failure counts as not available, so route updates are then blocked during steering.
     */
    fun checkRealTimeShiftAvailability() {
        viewModelScope.launch {
            checkRealTimeShiftAvailabilityUseCase(Unit)
                .onSuccess {
                    Log.e("ForSteerAfterShift_ERR_OK", "${it}")
                    isShiftRealTimeShiftAvalible = it
                }.onFailure {
                    Log.e("ForSteerAfterShift_ERR", "${it}")
                    isShiftRealTimeShiftAvalible = false
                }
        }
    }

    /**
     * Public so callers can set or clear a pending shift outside the panel path.
     */
    fun onShiftPressed(isShiftPressed: Boolean) {
        this.isShiftPressed = isShiftPressed
    }


}

package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.section_control.SectionControlManager
import java.util.LinkedList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "RecordTrackGlViewModel"

class RecordTrackGlViewModel(
    private val passesDataReceiver: PassesDataReceiver,
    private val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase,
    private val restartTailUseCase: RestartTailUseCase,
) : ViewModel(), BufferFrePointListener {

    private val steeringButtonStateFlow = MutableStateFlow(SteerButton.State.DISABLED)
    private val _state = MutableStateFlow(OpenGlFieldState())
    val viewState = _state.asStateFlow()

    private var sectionControl: SectionControlManager? = null
    private var steerReadyError: SteerReadyError? = null
    private var audioHelper: AudioHelper? = null

    // ----- Steering logic -----------------------------------------------------------

    private var activeRouteStrategy: RouteStrategy? = null

    private var isSteeringNow: Boolean = false

    private fun restartTail() {
        viewModelScope.launch {
            restartTailUseCase.invoke(Unit)
        }
    }

    /**
     * The button shows DISABLED at once; the upload result replaces it later with ERROR on
     * failure, or ENABLED if steering is still reported.
     */
    fun stopSteer() {
        steeringButtonStateFlow.value = SteerButton.State.DISABLED
        startStopSteer(false)
    }

    /**
     * A null status lets the current button state pick the direction. If no route strategy can be
     * prepared, this returns without any feedback.
     */
    fun startStopSteer(steeringStartedStatus: Boolean? = null) {
        if (activeRouteStrategy == null) {
            prepareDataForSteering()
        }

        val routeStrategy = activeRouteStrategy ?: return

        // Without an explicit status, a disabled (or unknown) button starts steering and any other state stops it
        val steeringStarted = when {
            steeringStartedStatus != null -> steeringStartedStatus
            getSteeringButtonState() != null && getSteeringButtonState() != SteerButton.State.DISABLED -> false
            else -> true
        }

        // The strategy was captured above, so the preparation inside the coroutine does not change
        // which strategy receives this upload.
        viewModelScope.launch {
            prepareDataForSteering()
            val result = routeStrategy.uploadSteeringState(steeringStarted)
            // The beep sounds before the result is checked, so it plays on both success and
            // failure.
            audioHelper?.beep(0, 0)
            result
                .onSuccess { isSteering ->
                    isSteeringNow = isSteering
                    if (isSteering) {
                        updateSteerButtonState(SteerButton.State.ENABLED)
                    } else {
                        updateSteerButtonState(SteerButton.State.DISABLED)
                    }
                }
                .onFailure {
                    Log.e(TAG, it.message, it)
                    // After a failure, steering is treated as off and the button stays in ERROR
                    // until a later result or event changes it.
                    isSteeringNow = false
                    updateSteerButtonState(SteerButton.State.ERROR)
                }
        }
    }

    /**
     * A disengage does not override an ERROR button, so that error and its posted message stay in
     * place.
     */
    private fun updateSteeringBtnStateFromSteeringStateEvents(steeringStateEvent: SteeringStateEvent) {
        if (steeringStateEvent.steeringState == SteeringState.DISENGAGED) {
            if (getSteeringButtonState() != SteerButton.State.ERROR) {
                updateSteerButtonState(SteerButton.State.DISABLED)
                generateAsbErrorAndPost(steeringStateEvent)
            }
        } else if (getSteeringState() != null) {
            updateSteerButtonState(SteerButton.State.ENABLED)
        }
    }

    /**
     * A steer-ready error on its own turns the button to ERROR but posts no AsbSteeringError, and
     * a null result clears any earlier one.
     */
    private fun generateAsbErrorAndPost(steeringStateEvent: SteeringStateEvent) {
        val genericErrors: LinkedList<Int> = getGenericErrorList(steeringStateEvent)
        val positionErrors: LinkedList<Int> = getPositionErrorList(steeringStateEvent)
        val steerReadyErrorRes = steerReadyError?.let { getSteerReadyError(it) }

        val solveMessage = mutableListOf<Int>()
            .apply {
                addAll(genericErrors)
                addAll(positionErrors)
                steerReadyErrorRes?.let(::add)
            }

        if (solveMessage.isNotEmpty()) {
            updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }

        // The headline code is taken from generic errors first, then position errors. Generic [4,
        // 7] and position [9] give code 4 and messages [4, 7, 9] plus any steer-ready entry.
        val resultError = if (genericErrors.size > 0) {
            AsbSteeringError(genericErrors.first, solveMessage)
        } else if (positionErrors.size > 0) {
            AsbSteeringError(positionErrors.first, solveMessage)
        } else {
            null
        }
        _state.update {
            it.copy(
                asbSteeringError = resultError
            )
        }
    }

    fun onUserEvent(event: RecordTrackUserEvent) {
        when (event) {
            is RecordTrackUserEvent.OnSteeringClicked -> {
                startStopSteer()
            }

            is RecordTrackUserEvent.ShiftLineToMyPosition -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(shiftToCurrentLocation = true),
                )
            }
        }
    }

    /**
     * Sections are sent first and then applied to the local manager. The UI list only changes in
     * MANUAL mode.
     */
    fun sendUpdatedSections(sections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            sendNavigationSectionControlUseCase.invoke(sections)
            sectionControl?.setManuallySectionStates(
                sections.map { it.state.toSectionControlState() }.toTypedArray(),
            )
            if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.MANUAL) {
                _state.update { it.copy(sectionUiState = it.sectionUiState.copy(sections = sections)) }
            }
        }
    }

    // Helper Methods
    // Turns on following the user first, then toggles the tilt between flat and 70 degrees
    fun nextMapOrientationMode() {
        val currentMapSettings = viewState.value.mapSettings
        // The first press enables both following and rotation and leaves the tilt alone.
        if (!currentMapSettings.autoFollowUserLocation) {
            _state.value = _state.value.copy(
                mapSettings = _state.value.mapSettings.copy(
                    autoFollowUserLocation = true,
                    autoRotateMap = true
                )
            )
        } else {
            // Any tilt other than exactly 0 resets to flat.
            if (currentMapSettings.tiltAngle == 0f) {
                _state.value = _state.value.copy(
                    mapSettings = _state.value.mapSettings.copy(tiltAngle = 70f)
                )
            } else {
                _state.value = _state.value.copy(
                    mapSettings = _state.value.mapSettings.copy(tiltAngle = 0f)
                )
            }
        }
    }
}

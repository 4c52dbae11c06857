/*
 * Exposes the tilt compensation ability as a StateFlow that starts as null and is filled from the
 * use cases. checkTiltAvailable asks whether tilt is available and only then loads the current
 * state. turnOnOffCalibrationTilt requests the opposite of the current state and publishes what
 * the use case returns. Any failure of the availability check or of the toggle sets NOT_AVAILABLE,
 * which blocks further toggles.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.status.TiltStateAbility
import com.lanvilin.domain.mapper.toTiltStateAbility
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.selrivel.selrivel_sdk.model.TiltState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TiltCompensationTurnOnViewModel(
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase,
    private val getTiltStateUseCase: GetTiltStateUseCase,
    private val checkAvailableTiltUseCase: CheckAvailableTiltUseCase,
) : ViewModel() {

    private val _tiltStateStateFlow = MutableStateFlow<TiltStateAbility?>(null)
    val tiltStateStateFlow: StateFlow<TiltStateAbility?>
        get() = _tiltStateStateFlow

    fun turnOnOffCalibrationTilt() {
        viewModelScope.launch {
            // Any value other than ENABLED, including null before the first load, requests
            // ENABLED.
            val tiltState = if (_tiltStateStateFlow.value == TiltStateAbility.ENABLED) {
                TiltState.DISABLED
            } else TiltState.ENABLED

            // Returns before the use case is called, so NOT_AVAILABLE stays until
            // checkTiltAvailable succeeds and reloads the state.
            if(_tiltStateStateFlow.value == TiltStateAbility.NOT_AVAILABLE) return@launch

            val result = turnOnOffCalibrationTiltUseCase.invoke(tiltState)

            if (result.isSuccess) {
                _tiltStateStateFlow.emit(result.getOrThrow().toTiltStateAbility())
            }

            if (result.isFailure) {
                _tiltStateStateFlow.emit(TiltStateAbility.NOT_AVAILABLE)
            }
        }
    }

    fun checkTiltAvailable() {
        viewModelScope.launch {
            val result = checkAvailableTiltUseCase.invoke(Unit)

            if (result.isSuccess) {
                // refreshTiltState launches its own coroutine, so this one finishes without
                // waiting for the state to load.
                refreshTiltState()
            }

            if (result.isFailure) {
                _tiltStateStateFlow.emit(TiltStateAbility.NOT_AVAILABLE)
            }
        }
    }

    private fun refreshTiltState() {
        viewModelScope.launch {
            val result = getTiltStateUseCase.invoke(Unit)
            // A failed read passes null from getOrNull to the mapper instead of setting
            // NOT_AVAILABLE directly.
            _tiltStateStateFlow.emit(result.getOrNull().toTiltStateAbility())
        }
    }
}

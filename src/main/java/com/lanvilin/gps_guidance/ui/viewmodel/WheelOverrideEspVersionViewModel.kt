/*
 * Runs the ESP version check for manual wheel override and publishes its success as a read-only
 * StateFlow; observers see true until a check finishes.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForManualOverrideUseCase

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WheelOverrideEspVersionViewModel(
    private val validateEspVersionForManualOverrideUseCase: ValidateEspVersionForManualOverrideUseCase,
) : ViewModel() {

    private val _espVersionForWheelOverrideMutableStateFlow = MutableStateFlow(true)
    val espVersionForWheelOverrideStateFlow: StateFlow<Boolean>
        get() = _espVersionForWheelOverrideMutableStateFlow

    fun validateRecentEspVersionForWheelOverride() {
        // The coroutine is cancelled when the ViewModel is cleared, and a StateFlow skips emitting
        // a value equal to its current one.
        viewModelScope.launch {
            val useCaseResult = validateEspVersionForManualOverrideUseCase.invoke(Unit)
            _espVersionForWheelOverrideMutableStateFlow.emit(useCaseResult.isSuccess)
        }
    }
}

/*
 * Turns power wheel heartbeat results into screen state (Idle, Progress, Success or Error). The
 * observed flow, bounded by the timeout, starts once in init and runs in viewModelScope, so each
 * emission overwrites the state. A CheckHeartBeat event triggers the use case again, and Continue
 * sends a one-off Proceed action.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.common.extention.timeout
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PowerWheelConnectionViewModel(
    stateHandle: SavedStateHandle,
    private val observePowerWheelStateUseCase: ObservePowerWheelStateUseCase
) : BaseMviViewModel<PowerWheelState, PowerWheelEvent, PowerWheelSingleAction>(
    PowerWheelState.Idle,
    stateHandle
) {
    init {
        observePowerWheelHeartbeat()
    }

    override fun handleEvent(event: PowerWheelEvent) {
        when (event) {
            PowerWheelEvent.Continue -> sendSingleAction { PowerWheelSingleAction.Proceed }
            PowerWheelEvent.CheckHeartBeat -> checkPowerWheelHeartbeat()
        }
    }

    private fun observePowerWheelHeartbeat() {
        observePowerWheelStateUseCase.observe()
            .timeout(POWER_WHEEL_OBSERVE_TIMEOUT)
            .onEach { result ->
                Log.d("getPowerWheelStatusFlow", result.toString())
                // A failed result counts as a lost heartbeat
                val newState =
                    if (result.exceptionOrNull() != null || result.getOrNull()?.getOrNull() != true) {
                        // Both levels of the nested result must succeed and the inner value must
                        // be exactly true; an inner false, an inner failure or a missing inner
                        // value all give Error.
                        PowerWheelState.Error
                    } else {
                        PowerWheelState.Success
                    }
                setState { newState }
            }
            .launchIn(viewModelScope)
    }

    fun checkPowerWheelHeartbeat() {
        // A recheck from Success keeps Success on screen; from Idle or Error it switches to
        // Progress.
        if (currentState !is PowerWheelState.Success) {
            setState { PowerWheelState.Progress }
        }
        // No state is set here after Progress, so the new result reaches the screen only through
        // the flow collected in observePowerWheelHeartbeat.
        observePowerWheelStateUseCase(Unit)
    }

    companion object {
        private const val POWER_WHEEL_OBSERVE_TIMEOUT = 50000L
    }
}

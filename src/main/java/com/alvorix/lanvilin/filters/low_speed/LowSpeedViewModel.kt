/*
 * Holds the screen state for two switches, low-speed mode and autosteering disengage, and keeps it
 * in step with the device-side use cases. UI events enter through handleEvent, each work path runs
 * in a viewModelScope coroutine, and use case results become reduce events passed to reduceState.
 * One-off UI actions, errors and the low-speed info dialog go out through sendSingleAction after
 * the state is reduced. Both toggles update the state optimistically, then either confirm it with
 * the returned value or roll it back. The disengage toggle also mirrors its value into the
 * "AUTOSTEER_DISENGAGE_MODE" setting.
 */
package com.alvorix.lanvilin.filters.low_speed

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.usecase.steer_ajustment.CheckDisengageAvailabilityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateLowSpeedUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.launch

/**
 * Starts from a default LowSpeedState until a Load event fills it from the use cases.
 */
class LowSpeedViewModel(
    private val getAutosteeringDisengageStatusUseCase: GetAutosteeringDisengageStatusUseCase,
    private val updateAutosteeringDisengageStatusUseCase: UpdateAutosteeringDisengageStatusUseCase,
    private val getLowSpeedUseCase: GetLowSpeedUseCase,
    private val updateLowSpeedUseCase: UpdateLowSpeedUseCase,
    private val checkDisengageAvailabilityUseCase: CheckDisengageAvailabilityUseCase,
) : BaseMviReduceViewModel<LowSpeedState, LowSpeedEvent, LowSpeedAction, LowSpeedReduceEvent>(
    LowSpeedState()
) {

    override fun handleEvent(event: LowSpeedEvent) {
        when (event) {
            is LowSpeedEvent.Load -> load()
            is LowSpeedEvent.UpdateDisengageSpeed -> updateDisengage(event.isChecked)
            is LowSpeedEvent.UpdateLowSpeed -> updateLowSpeed(event.isChecked)
        }
    }

    /**
     * Starts three independent coroutines, so the three reductions can land in any order and a
     * slow or failing read does not delay the others.
     */
    private fun load() {
        viewModelScope.launch {
            // A failed read passes null to the reducer as the low-speed value.
            val lowSpeed = getLowSpeedUseCase(Unit).getOrNull()
            val reduceEvent = LowSpeedReduceEvent.UpdateLowSpeed(
                isLowSpeed = lowSpeed
            )
            reduceState(reduceEvent)
        }
        viewModelScope.launch {
            // A failed availability check counts as no receiver connected.
            val isReceiverConnected = checkDisengageAvailabilityUseCase(Unit).getOrDefault(false)
            val reduceEvent = LowSpeedReduceEvent.UpdateReceiverConnection(isReceiverConnected)
            reduceState(reduceEvent)
        }
        viewModelScope.launch {
            // A failed read passes a null disengage status to the reducer.
            val disengageStatus = getAutosteeringDisengageStatusUseCase(Unit).getOrNull()
            val reduceEvent = LowSpeedReduceEvent.UpdateDisengage(disengageStatus)
            reduceState(reduceEvent)
        }
    }

    private fun updateDisengage(isActive: Boolean) {
        viewModelScope.launch {
            // The previous status and setting are captured before the optimistic update so a
            // failed write can restore them.
            val lastValue = currentState.autosteeringDisengageStatus
            val newValue = if (isActive) AutosteeringDisengageStatus.ACTIVE else AutosteeringDisengageStatus.INACTIVE
            var action: LowSpeedAction? = null
            // The stored setting defaults to false when absent, and that default is what a failed
            // write would restore.
            val lastPref = lanviLinSettings.getPref("AUTOSTEER_DISENGAGE_MODE", false)
            // The setting is written before the use case runs, so it shows the requested value
            // while the write is pending.
            lanviLinSettings.setPref("AUTOSTEER_DISENGAGE_MODE", isActive)
            // Preventive flow control.
            reduceState(LowSpeedReduceEvent.UpdateDisengage(newValue))
            // On success the state takes the status the use case returns, which may differ from
            // the one requested. On failure the state and the setting are rolled back and an error
            // action is queued.
            updateAutosteeringDisengageStatusUseCase(newValue).fold(
                onSuccess = { updateStatus ->
                    LowSpeedReduceEvent.UpdateDisengage(updateStatus)
                },
                onFailure = { error ->
                    action = LowSpeedAction.ShowError(error)
                    lanviLinSettings.setPref("AUTOSTEER_DISENGAGE_MODE", lastPref)
                    LowSpeedReduceEvent.UpdateDisengage(lastValue)
                }
            ).also { reduceEvent ->
                reduceEvent?.also { reduceState(it) }
                // The action is sent after the rolled-back state is reduced, so the error appears
                // alongside the restored switch position.
                action?.also { sendSingleAction { it } }
            }
        }
    }

    private fun updateLowSpeed(isLowSpeed: Boolean) {
        viewModelScope.launch {
            // Captured before the optimistic reduce below, because after it currentState already
            // holds the requested value.
            val lastValue = currentState.isLowSpeed
            var action: LowSpeedAction? = null
            // Preventive flow control.
            reduceState(LowSpeedReduceEvent.UpdateLowSpeed(isLowSpeed))
            // The state follows the Boolean the use case returns, not the requested one. For
            // example, requesting true and receiving true shows the info dialog, while receiving
            // false sets the switch off with no dialog. Turning the mode off never queues the
            // dialog.
            updateLowSpeedUseCase(isLowSpeed).fold(
                onSuccess = {
                    action = if (it) LowSpeedAction.ShowLowSpeedInfoDialog else null
                    LowSpeedReduceEvent.UpdateLowSpeed(it)
                },
                onFailure = { error ->
                    action = LowSpeedAction.ShowError(error)
                    LowSpeedReduceEvent.UpdateLowSpeed(lastValue)
                }
            ).also { reduceEvent ->
                reduceEvent?.also { reduceState(it) }
                action?.also { sendSingleAction { it } }
            }
        }
    }
}

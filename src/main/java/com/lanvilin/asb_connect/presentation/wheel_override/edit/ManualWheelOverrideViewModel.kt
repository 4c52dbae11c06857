/*
 * Runs the wheel override edit flow: SetValue only changes the picked value, while Save and
 * TryAgain both start the same save. A save sets IN_PROGRESS and then ends in SAVED or FAILED. On
 * success the entity takes the picked value, SAVED is kept for three seconds, then the state
 * returns to IDLE and CloseProgressDialog is sent.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The entity and the selection start from the same value, so the two only differ after a SetValue
 * event.
 */
class ManualWheelOverrideViewModel(
    value : Int,
    private val updateWheelOverrideUseCase: UpdateWheelOverrideUseCase,
) : BaseMviViewModel<ManualWheelOverrideState, ManualWheelOverrideEvent, ManualWheelOverrideAction>(
    initialState = ManualWheelOverrideState(
        wheelOverrideEntity = WheelOverrideEntity(value),
        selectedValue = value
    )
    ) {

    override fun handleEvent(event: ManualWheelOverrideEvent) {
        when (event) {
            is ManualWheelOverrideEvent.SetValue -> setValue(event.value)
            is ManualWheelOverrideEvent.Save,
            is ManualWheelOverrideEvent.TryAgain -> save()
        }
    }

    private fun setValue(value: Int) {
        setState { currentState.copy(selectedValue = value) }
    }

    private fun save() {
        setState { currentState.copy(saveProgress = SaveProgress.IN_PROGRESS) }

        viewModelScope.launch {
            // The selectedValue read here is the value sent to the use case; the success branch
            // copies it into the entity.
            val result = updateWheelOverrideUseCase(currentState.selectedValue)
            result.onSuccess { complete ->
                val updatedState = currentState.copy(
                    wheelOverrideEntity = currentState.wheelOverrideEntity.copy(
                        value = currentState.selectedValue
                    ),
                    saveProgress = SaveProgress.SAVED
                )
                // Each setState is waited on with join, so SAVED is set before the delay starts
                // and IDLE is set before the close action goes out.
                setState { updatedState }.join()
                delay(HIDE_PROGRESS_DELAY.seconds)
                setState { updatedState.copy(saveProgress = SaveProgress.IDLE) }.join()
                sendSingleAction { ManualWheelOverrideAction.CloseProgressDialog }
            }.onFailure { error ->
                setState {
                    currentState.copy(
                        saveProgress = SaveProgress.FAILED
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Number of seconds SAVED stays on screen before the state resets to IDLE.
         */
        const val HIDE_PROGRESS_DELAY = 3
    }

}

/*
 * Fetches the wheel override through the use case and turns the outcome into a state plus a
 * one-off action for the dialog. Every Load event goes through load(), which branches on the
 * current state. Idle or Failed starts a fetch, Loading drops the repeat, and Loaded replays the
 * navigation action from the stored entity.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

internal class WheelOverrideLoadViewModel(
    private val getWheelOverrideUseCase: GetWheelOverrideUseCase
) : BaseMviViewModel<WheelOverrideLoadState, WheelOverrideLoadEvent, WheelOverrideLoadAction>(
    WheelOverrideLoadState.Idle
) {
    override fun handleEvent(event: WheelOverrideLoadEvent) {
        when (event) {
            is WheelOverrideLoadEvent.Load -> load()
        }
    }

    private fun load() {
        when (val state = getCurrentState()) {
            is WheelOverrideLoadState.Idle, is WheelOverrideLoadState.Failed -> {
                // The coroutine runs in viewModelScope, so a fetch still in progress is cancelled
                // when the view model is cleared.
                viewModelScope.launch {
                    // Setting Loading is what makes another Load during the fetch fall into the
                    // empty Loading branch.
                    setState { WheelOverrideLoadState.Loading }
                    getWheelOverrideUseCase(Unit).also { result ->
                        result.onSuccess { entity ->
                            setState { WheelOverrideLoadState.Loaded(entity) }
                            // The state is set to Loaded before the action is sent. A later Load
                            // therefore reuses the stored entity; for example, a second Load after
                            // success resends the same value without another use case call.
                            sendSingleAction { WheelOverrideLoadAction.GoToEditScreen(entity.value) }
                        }
                        // A Result holds either a value or an exception, so only one of these two
                        // handlers runs per fetch. After a failure the state is Failed, which lets
                        // the retry button start a new fetch.
                        result.onFailure {
                            setState { WheelOverrideLoadState.Failed }
                            sendSingleAction { WheelOverrideLoadAction.ShowError }
                        }
                    }
                }
            }
            is WheelOverrideLoadState.Loading -> {}
            is WheelOverrideLoadState.Loaded -> {
                // No new request is made here; the value comes from the entity that the earlier
                // successful fetch stored in the Loaded state.
                sendSingleAction { WheelOverrideLoadAction.GoToEditScreen(state.wheelOverrideEntity.value) }
            }
        }
    }
}

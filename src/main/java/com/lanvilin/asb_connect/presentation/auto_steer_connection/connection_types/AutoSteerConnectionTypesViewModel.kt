/*
 * Keeps the connection-type step's state, which starts with every AutosteerConnectionType value
 * offered and ROUTER preselected. A selection event replaces the chosen type by copying the state.
 * A continue event turns the current choice into a GoToAutoSteerConnectionDiagramScreen action, or
 * does nothing when no type is chosen.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import androidx.lifecycle.SavedStateHandle
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

class AutoSteerConnectionTypesViewModel(stateHandle: SavedStateHandle) :
    BaseMviViewModel<
            AutoSteerConnectionTypesState,
            AutoSteerConnectionTypesEvent,
            AutoSteerConnectionTypesSingleAction
            >(
        AutoSteerConnectionTypesState(
            connectionTypes = AutosteerConnectionType.values().asList(),
            selectedConnectionType = AutosteerConnectionType.ROUTER
        ),
        stateHandle
    ) {

    override fun handleEvent(event: AutoSteerConnectionTypesEvent) {
        when (event) {
            is AutoSteerConnectionTypesEvent.OnConnectionTypeSelected -> updateSelectedConnectionType(event.connectionType)
            AutoSteerConnectionTypesEvent.OnContinueClick -> handleOnContinueClick()
        }
    }

    private fun updateSelectedConnectionType(connectionType: AutosteerConnectionType) {
        currentState.let { state ->
            if (state is AutoSteerConnectionTypesState) {
                setState { state.copy(selectedConnectionType = connectionType) }
            }
        }
    }

    private fun handleOnContinueClick() {
        currentState.selectedConnectionType
            ?.let { AutoSteerConnectionTypesSingleAction.GoToAutoSteerConnectionDiagramScreen(it) }
            ?.let { sendSingleAction({ it}) }
    }
}

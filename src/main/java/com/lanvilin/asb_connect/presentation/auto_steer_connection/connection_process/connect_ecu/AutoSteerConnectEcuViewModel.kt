/*
 * Drives the ECU connection screen: it starts in Idle and turns the ConnectToEcu and
 * continue-click events into a single connection attempt through ConnectToEcuUseCase. The attempt
 * moves the state through InProgress to Success or Error and then emits a one-off OnEcuConnected
 * action. Once the state is Success, continue navigates to the safety note screen instead of
 * reconnecting.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.auto_steer.ConnectToEcuUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class AutoSteerConnectEcuViewModel(
    stateHandle: SavedStateHandle,
    private val connectionType: AutosteerConnectionType,
    private val ecu: DeviceEntity.AutoSteerEcu,
    private val connectToEcuUseCase: ConnectToEcuUseCase,
) : BaseMviViewModel<AutoSteerConnectEcuState, AutoSteerConnectEcuEvent, AutoSteerConnectEcuAction>(
    AutoSteerConnectEcuState.Idle,
    stateHandle,
) {

    override fun handleEvent(event: AutoSteerConnectEcuEvent) {
        when (event) {
            is AutoSteerConnectEcuEvent.ConnectToEcu -> connectToEcu()
            is AutoSteerConnectEcuEvent.OnContinueButtonClick -> handleOnContinueClick()
        }
    }

    private fun handleOnContinueClick() {
        // In Idle or Error, continue acts as a retry. While InProgress, the guard in connectToEcu
        // makes it do nothing.
        if (currentState is AutoSteerConnectEcuState.Success) {
            sendSingleAction { AutoSteerConnectEcuAction.NavToSafetyNoteScreen }
        } else {
            connectToEcu()
        }
    }

    private fun connectToEcu() {
        // Stops a second attempt from starting while one is running or after one has succeeded.
        // Idle and Error fall through, so a failed attempt can be retried.
        if (currentState is AutoSteerConnectEcuState.Success || currentState == AutoSteerConnectEcuState.InProgress) return

        viewModelScope.launch {
            setState { AutoSteerConnectEcuState.InProgress }

            val parameters = ConnectToEcuUseCase.EcuConnectionParameters(ecu, connectionType)
            // A failed Result is treated like a false result, so an exception from the use case
            // ends in the Error state rather than escaping the coroutine.
            val connectionResult = connectToEcuUseCase.invoke(parameters).getOrDefault(false)

            setState {
                if (connectionResult) AutoSteerConnectEcuState.Success(ecu) else AutoSteerConnectEcuState.Error(ecu)
            }
            // Sent after the state update for both outcomes, with the boolean telling observers
            // which one happened.
            sendSingleAction { AutoSteerConnectEcuAction.OnEcuConnected(connectionResult) }
        }
    }
}

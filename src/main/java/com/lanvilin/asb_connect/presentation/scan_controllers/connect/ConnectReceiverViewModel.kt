/*
 * Runs a connection attempt to the scanned receiver and exposes the outcome as
 * ConnectControllerState plus one-off actions. Events enter through handleEvent.
 * ConnectToController always goes to connectToController, and a continue click does too unless the
 * state is already Success, in which case it emits Proceed. The attempt runs in viewModelScope: it
 * sets InProgress, maps the use case result to Success or Error, and then reports the outcome
 * again as an OnControllerConnected action.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlinx.coroutines.launch

class ConnectReceiverViewModel(
    stateHandle: SavedStateHandle,
    private val scannedDeviceEntity: DeviceEntity.Receiver,
    private val connectToControllerUseCase: ConnectSelriVelReceiverUseCase
) : BaseMviViewModel<ConnectControllerState, ConnectControllerEvent, ConnectControllerAction>(
    ConnectControllerState.Idle,
    stateHandle
) {
    override fun handleEvent(event: ConnectControllerEvent) {
        when (event) {
            is ConnectControllerEvent.ConnectToController -> connectToController()
            is ConnectControllerEvent.OnContinueButtonClick -> handleOnContinueClick()
        }
    }

    private fun handleOnContinueClick() {
        if (currentState is ConnectControllerState.Success) {
            sendSingleAction {
                ConnectControllerAction.Proceed
            }
        } else {
            connectToController()
        }
    }

    /**
     * A call while InProgress or Success is ignored; only Idle, for the first attempt, or Error,
     * for a retry, starts a new attempt.
     */
    private fun connectToController() {
        if (currentState is ConnectControllerState.Error ||
            currentState is ConnectControllerState.Idle
        ) {
            viewModelScope.launch {
                setState { ConnectControllerState.InProgress }
                val connectResult = connectToControllerUseCase.invoke(scannedDeviceEntity)
                val newState = if (connectResult.isSuccess) {
                    // A successful result is unwrapped with !!. Connecting and Idle count as
                    // failure with no controllers, while Disconnected hands its controller list to
                    // Error.
                    when (val steeringControllerState = connectResult.getOrNull()!!) {
                        is SteeringControllerState.Connected -> {
                            ConnectControllerState.Success(scannedDeviceEntity)
                        }

                        is SteeringControllerState.Connecting,
                        is SteeringControllerState.Idle -> {
                            ConnectControllerState.Error(scannedDeviceEntity, emptyList())
                        }

                        is SteeringControllerState.Disconnected -> {
                            ConnectControllerState.Error(
                                scannedDeviceEntity,
                                steeringControllerState.controllerEntities
                            )
                        }
                    }
                } else {
                    ConnectControllerState.Error(scannedDeviceEntity, emptyList())
                }
                setState { newState }
                // Sent after the state is set; the flag is true only when the new state is
                // Success.
                sendSingleAction {
                    val isSuccessfullyConnected = (newState is ConnectControllerState.Success)
                    ConnectControllerAction.OnControllerConnected(isSuccessfullyConnected)
                }
            }
        }
    }
}

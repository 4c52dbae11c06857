/*
 * Drives the connection-success diagram screen. It starts in Idle. A CheckConnection event loads
 * the active device and the network name into a ConnectionState, where the steering controller
 * shows as disconnected, and then invokes the steering-controller use case. A flow collected from
 * init, for the life of the view model, writes each steering-controller result into that state's
 * UI model. Results that arrive while the state is not a ConnectionState are ignored.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ConnectionSuccessDiagramViewModel(
    private val getCurrentDeviceUseCase: GetActiveDeviceReceiverUseCase,
    private val getNetworkNameUseCase: GetNetworkNameUseCase,
    private val observeSteeringControllerUseCase: ObserveConnectedDeviceSteeringControllerUseCase,
) : BaseMviViewModel<ConnectionSuccessState, ConnectionSuccessEvent, ConnectionSuccessSingleAction>(
    initialState = ConnectionSuccessState.Idle
) {

    init {
        observeConnection()
    }

    override fun handleEvent(event: ConnectionSuccessEvent) {
        when (event) {
            is ConnectionSuccessEvent.CheckConnection -> viewModelScope.launch {
                checkConnection()
            }
        }
    }

    private suspend fun checkConnection() {
        // If there is no active device, the check stops here and the state is left unchanged.
        val device = getCurrentDeviceUseCase(Unit).getOrNull() ?: return
        // A missing network name is shown as an empty string.
        val networkName = getNetworkNameUseCase(Unit).getOrNull() ?: ""

        // The state update is joined before the use case is invoked, so later emissions find a
        // ConnectionState and are not dropped by the check in notifyConnectionStateUpdated.
        setState {
            ConnectionSuccessState.ConnectionState(
                displaySerialNumber = device.serialNumber,
                networkName = networkName,
                uiModel = ConnectionResultUIModel(
                    steeringControllerState = SteeringControllerState.Disconnected(
                        emptyList()
                    )
                )
            )
        }.join()

        observeSteeringControllerUseCase(Unit)
    }

    private fun observeConnection() {
        // A failed result becomes Disconnected with an empty list, so the screen shows it as
        // disconnected and collection goes on.
        observeSteeringControllerUseCase.observe()
            .onEach { result ->
                notifyConnectionStateUpdated(
                    result.getOrElse { SteeringControllerState.Disconnected(emptyList()) }
                )
            }
            .launchIn(viewModelScope)
    }

    private fun notifyConnectionStateUpdated(steeringControllerState: SteeringControllerState) {
        // Reads the state once so the type check and the copy use the same value.
        val state = currentState
        if (state is ConnectionSuccessState.ConnectionState) {
            setState { state.copy(uiModel = state.uiModel.copy(steeringControllerState = steeringControllerState)) }
        }
    }
}

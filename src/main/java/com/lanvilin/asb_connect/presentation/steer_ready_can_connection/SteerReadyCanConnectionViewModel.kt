package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.toCanCommunicationConnectionStatus
import com.lanvilin.domain.common.extention.timeout
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Waits for the steer-ready receiver to report a working CAN link to the tractor: Success once the
 * CAN status word says connected, Error when no such status arrives in time.
 */
class SteerReadyCanConnectionViewModel(
    stateHandle: SavedStateHandle,
    private val syncSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
) : BaseMviViewModel<SteerReadyCanUIState, SteerReadyCanUIEvent, SteerReadyCanUISingleAction>(
    SteerReadyCanUIState.Idle,
    stateHandle
) {

    private var observeJob: Job? = null

    override fun handleEvent(event: SteerReadyCanUIEvent) {
        when (event) {
            SteerReadyCanUIEvent.Continue -> sendSingleAction { SteerReadyCanUISingleAction.Proceed }
            SteerReadyCanUIEvent.CheckHeartBeat -> checkSteerReadyCanConnection()
        }
    }

    fun checkSteerReadyCanConnection() {
        if (currentState is SteerReadyCanUIState.Success) return
        setState { SteerReadyCanUIState.Progress }
        observeJob?.cancel()
        observeJob = syncSteerReadyStatusesUseCase.observe()
            .timeout(STEER_READY_CAN_TIMEOUT)
            .onEach { result ->
                val statuses = result.getOrNull()
                val connection = statuses?.getOrNull()?.statusBits?.toCanCommunicationConnectionStatus()
                when {
                    // A timeout or a failed read ends the wait with an error.
                    statuses == null || statuses.isFailure -> {
                        setState { SteerReadyCanUIState.Error }
                        observeJob?.cancel()
                    }
                    connection == ConnectionState.CONNECTED -> {
                        setState { SteerReadyCanUIState.Success }
                        observeJob?.cancel()
                    }
                    // Any other status keeps waiting for the link.
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
        syncSteerReadyStatusesUseCase(Unit)
    }

    companion object {
        private const val STEER_READY_CAN_TIMEOUT = 50000L
    }
}

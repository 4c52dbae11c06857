/*
 * Builds the hint screen's view state by collecting three use-case flows in viewModelScope. The
 * steering controller flow creates or refreshes PositionData, and the NTRIP and RSSI flows fill
 * their own fields into it. View events either invoke those use cases again or become one-shot
 * actions. The ShowNtripError action is sent only for a present, unconnected NTRIP status.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.NtripConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintState.PositionData
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Starts in Idle; the first steering controller emission is what moves it to PositionData.
 */
class NtripProvidersHintViewModel(
    private val observeSteeringControllerUseCase: ObserveConnectedDeviceSteeringControllerUseCase,
    private val observeNtripStateUseCase: ObserveConnectedDeviceNtripStateUseCase,
    private val observeRadioRssiSignalUseCase: ObserveRadioRssiSignalUseCase
) : BaseMviViewModel<NtripProvidersHintState, NtripProvidersHintEvent, NtripProvidersHintSingleAction>(
    NtripProvidersHintState.Idle
) {

    /**
     * The three collectors run concurrently for the view model's lifetime, and each one reads
     * currentState and replaces it through setState.
     */
    init {
        observeSteeringControllerUseCase
            .observe()
            .onEach { result ->
                val steeringControllerState = result.getOrNull()
                // A failed result gives null from getOrNull and is shown as Disconnected with an
                // empty list. A failure therefore still yields PositionData, with gpsFixQuality
                // null and isConnected false.
                val resultingGpsFixQualityUIModel = ConnectionResultUIModel(
                    steeringControllerState
                        ?: SteeringControllerState.Disconnected(emptyList())
                )
                // From Idle, Error or Refreshing, a fresh PositionData is built with ntripStatus
                // and rssiResultUIModel null. Otherwise copy keeps the NTRIP and RSSI values
                // already received.
                if (currentState !is PositionData) {
                    setState {
                        PositionData(connectionResult = resultingGpsFixQualityUIModel)
                    }
                } else {
                    // Copying currentState into a local val lets the is-check smart-cast it for
                    // copy.
                    val positionData = currentState
                    if (positionData is PositionData) {
                        setState {
                            positionData.copy(
                                connectionResult = resultingGpsFixQualityUIModel
                            )
                        }
                    }
                }
            }
            .launchIn(viewModelScope)

        // NTRIP and RSSI updates are applied only once position data is present
        observeNtripStateUseCase
            .observe()
            .onEach { result ->
                result.getOrNull()?.let { state ->
                    val positionData = currentState
                    // Failed NTRIP results are dropped before this point, so the last status stays
                    // shown, unlike controller failures, which become Disconnected.
                    if (positionData is PositionData) {
                        setState {
                            positionData.copy(
                                ntripStatus = NtripConnectionResultUIModel(state)
                            )
                        }
                    }
                }
            }
            .launchIn(viewModelScope)

        observeRadioRssiSignalUseCase.observe()
            .onEach { rssiSignalResult ->
                val positionData = currentState
                // As with NTRIP, a failed RSSI result leaves the previous rssiResultUIModel in
                // place.
                if (positionData is PositionData) {
                    rssiSignalResult.getOrNull()?.let { rssiSignal ->
                        setState {
                            positionData.copy(
                                rssiResultUIModel = RadioRssiResultUIModel(rssiSignal)
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Handles the three event types below, and none of them changes the state directly.
     */
    override fun handleEvent(event: NtripProvidersHintEvent) {
        when (event) {
            is NtripProvidersHintEvent.UpdateSourceItems -> {
                // Forwards the request to the view as a one-shot action without touching state.
                sendSingleAction {
                    NtripProvidersHintSingleAction.UpdateItemSource
                }
            }

            is NtripProvidersHintEvent.ObserveDeviceConnection -> {
                // Invokes the same three use cases whose observe() flows are collected in init,
                // each with Unit.
                observeSteeringControllerUseCase.invoke(Unit)
                observeNtripStateUseCase.invoke(Unit)
                observeRadioRssiSignalUseCase.invoke(Unit)
            }

            is NtripProvidersHintEvent.OnNtripErrorClick -> {
                // The local val shadows the state property, so the smart-cast below applies to a
                // single snapshot of state.value.
                val state = state.value
                if (state is PositionData) {
                    state.ntripStatus?.let { connectionInfo ->
                        if (!connectionInfo.isConnected) {
                            sendSingleAction {
                                NtripProvidersHintSingleAction.ShowNtripError(
                                    ntripStatus = connectionInfo
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

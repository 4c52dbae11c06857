/*
 * Scans for auto-steer controllers of one connection type and lets the user pick one before moving
 * on to the connect screen. Each scan resets the state to Scanning, starts collecting the use
 * case's result stream, then triggers the search. Each result becomes Error or Results, based on
 * networks whose SSID matches the connection type. The chosen controller is kept inside Results,
 * and Continue from there stops the scan and sends a navigation action carrying it.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AutoSteerSearchEcusViewModel(
    stateHandle: SavedStateHandle,
    private val connectionType: AutosteerConnectionType,
    private val searchEcusUseCase: SearchEcusUseCase
) : BaseMviViewModel<AutoSteerSearchEcusState, AutoSteerSearchEcusEvent, AutoSteerSearchEcusSingleAction>(
    initialState = AutoSteerSearchEcusState.Scanning, stateHandle
) {

    /**
     * Lets a new scan cancel the previous collector, so only one collector updates the state; null
     * after stopScanning.
     */
    private var scanFlowJob: Job? = null

    private fun observeUseCase(): Job {
        return searchEcusUseCase.observe()
            .onEach { result ->
                if (result.isFailure) {
                    // A failed result only sets Error, because the onSuccess block below does not
                    // run for it.
                    setState { AutoSteerSearchEcusState.Error }
                }
                result.onSuccess { networks ->
                    val filteredNetworks = networks.filter { network ->
                        network.ssid?.startsWith(connectionType.networkSsidName, ignoreCase = true) == true
                    }
                    setState {
                        // A successful scan with no matching network still shows Error.
                        if (filteredNetworks.isEmpty()) {
                            AutoSteerSearchEcusState.Error
                        } else {
                            // An existing Results keeps its selection and only swaps the list,
                            // while coming from Scanning or Error selects the first network.
                            when (this) {
                                is AutoSteerSearchEcusState.Results -> copy(ecus = filteredNetworks)
                                is AutoSteerSearchEcusState.Scanning,
                                is AutoSteerSearchEcusState.Error -> {
                                    AutoSteerSearchEcusState.Results(
                                        ecus = filteredNetworks,
                                        selectedEcu = filteredNetworks.firstOrNull()
                                    )
                                }
                            }
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }

    override fun handleEvent(event: AutoSteerSearchEcusEvent) {
        when (event) {
            is AutoSteerSearchEcusEvent.StartSearch -> searchEcus()
            is AutoSteerSearchEcusEvent.OnEcuSelected -> updateSelectedEcu(event.scannedEcu)
            is AutoSteerSearchEcusEvent.OnRefreshClick -> startScanning()
            is AutoSteerSearchEcusEvent.OnContinueClick -> handleOnContinueClick()
        }
    }

    private fun searchEcus(forceUpdate: Boolean = false) {
        // A repeated StartSearch keeps the current results; only forceUpdate starts a new scan.
        if (currentState is AutoSteerSearchEcusState.Results && !forceUpdate) {
            return
        }
        startScanning()
    }

    private fun startScanning() {
        setState { AutoSteerSearchEcusState.Scanning }
        // The old collector is cancelled and a new one started before the search is triggered.
        scanFlowJob?.cancel()
        scanFlowJob = observeUseCase()
        searchEcusUseCase(connectionType)
    }

    private fun stopScanning() {
        searchEcusUseCase.stopScan()
        scanFlowJob?.cancel()
        scanFlowJob = null
    }

    override fun onCleared() {
        // Stops the scan when the ViewModel is cleared.
        searchEcusUseCase.stopScan()
        super.onCleared()
    }

    private fun updateSelectedEcu(selectedEcu: ControllerEntity) {
        val state = currentState

        // Selection events are ignored unless results are shown.
        if (state is AutoSteerSearchEcusState.Results) {
            setState {
                state.copy(selectedEcu = selectedEcu)
            }
        }
    }

    private fun handleOnContinueClick() {
        // Continue does nothing while scanning, retries the scan from Error, and does nothing in
        // Results when no controller is selected.
        when (val state = currentState) {
            is AutoSteerSearchEcusState.Scanning -> return
            is AutoSteerSearchEcusState.Error -> searchEcus(forceUpdate = true)
            is AutoSteerSearchEcusState.Results -> state.selectedEcu?.let { selectedEcu ->
                stopScanning()
                sendSingleAction {
                    val ecu = DeviceEntity.AutoSteerEcu(
                        isActiveDevice = true,
                        controllerEntity = selectedEcu,
                        connectionType = connectionType
                    )
                    AutoSteerSearchEcusSingleAction.GoToConnectEcuScreen(ecu)
                }
            }
        }
    }
}

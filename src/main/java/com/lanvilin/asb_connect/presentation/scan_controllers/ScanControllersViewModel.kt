/*
 * Drives the controller scan screen: events start a scan, change the selection or continue to the
 * connect screen. Starting a scan resets the state to Scanning, cancels the previous collector and
 * subscribes to the use case's result flow before triggering the scan. Each successful emission
 * creates or updates Results, and a failure switches the state to Error. Stopping both stops the
 * use case scan and cancels the collector, on Continue and when the view model is cleared.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ScanControllersViewModel(
    stateHandle: SavedStateHandle,
    private val equipmentType: EquipmentType,
    private val scanControllersUseCase: ScanControllersUseCase,
) : BaseMviViewModel<ScanControllersState, ScanControllersEvent, ScanControllersSingleAction>(
    initialState = ScanControllersState.Scanning,
    stateHandle = stateHandle,
) {

    private var scanFlowJob: Job? = null

    override fun handleEvent(event: ScanControllersEvent) = when (event) {
        is ScanControllersEvent.StartScan -> scanControllers(forceUpdate = event.forceUpdate)
        is ScanControllersEvent.OnControllerSelected -> updateSelectedController(event.scannedController)
        is ScanControllersEvent.OnContinueClick -> handleOnContinueClick()
    }

    private fun scanControllers(forceUpdate: Boolean = true) {
        // A non-forced StartScan is ignored once results exist, so the list and selection survive;
        // a forced scan always restarts from Scanning.
        if (currentState is ScanControllersState.Results && forceUpdate.not()) return
        startScanning()
    }

    private fun startScanning() {
        setState { ScanControllersState.Scanning }

        // Cancelling first keeps two collectors from writing state for the same use case flow.
        scanFlowJob?.cancel()
        scanFlowJob = observeUseCase()
        scanControllersUseCase(equipmentType)
    }

    private fun stopScanning() {
        scanControllersUseCase.stopScan()
        scanFlowJob?.cancel()
        scanFlowJob = null
    }

    override fun onCleared() {
        stopScanning()
        super.onCleared()
    }

    private fun observeUseCase() = scanControllersUseCase.observe()
        .onEach { result ->
            yield()
            if (result.isFailure) {
                setState { ScanControllersState.Error }
            }
            if (result.isSuccess) {
                val controllers = result.getOrThrow()
                // From Results the existing selection is preserved; from Scanning or Error the
                // selection is rebuilt from the list, so success after an error starts a fresh
                // default selection.
                setState {
                    when (this) {
                        is ScanControllersState.Results -> copyWithControllerEntities(controllers)
                        is ScanControllersState.Scanning,
                        is ScanControllersState.Error -> ScanControllersState.Results(
                            controllers = controllers,
                            selectedControllerUiModel = ScannedControllerUiModel.fromList(equipmentType, controllers),
                        )
                    }
                }
            }
        }
        .launchIn(viewModelScope)

    private fun updateSelectedController(scannedController: ControllerEntity) {
        val scanState = currentState
        if (scanState is ScanControllersState.Results) {
            setState {
                scanState.copy(
                    selectedControllerUiModel = scanState.selectedControllerUiModel.copyWithControllerEntity(scannedController),
                )
            }
        }
    }

    private fun handleOnContinueClick() {
        val scanState = currentState
        if (scanState is ScanControllersState.Results) {
            // Continue does nothing while toDeviceEntity gives null; otherwise scanning stops
            // before the navigation action is sent.
            val selected = scanState.selectedControllerUiModel.toDeviceEntity()
                ?: return

            stopScanning()
            sendSingleAction { ScanControllersSingleAction.GoToConnectControllerScreen(selected) }
        }
    }
}

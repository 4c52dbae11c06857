/*
 * Runs the machinery list screen for one vehicle type as an MVI view model: handleEvent turns each
 * user event into either a state update or a one-shot action. Loading gathers the premium flag,
 * the steer-ready flag and the reference book, then reads and maps the vehicles. A server sync
 * shows the loader, syncs the reference book and server data, then reloads with further syncing
 * disabled. Every failure path ends in loadFail, which clears the loading and sync-required flags
 * and emits ShowError.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleEntityWithProperInfoUseCase
import com.lanvilin.domain.usecase.vehicle.VehicleEntityWrapper
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * The initial state has an empty list and isSyncRequired set to true; loadFromDb or loadFail sets
 * it to false.
 */
class MachineryViewModel(
    private val vehicleType: VehicleType,
    vehicleSelectionMode: VehicleSelectionMode,
    private val getAllVehiclesWithInfoUseCase: GetVehicleEntityWithProperInfoUseCase,
    private val deleteVehicleDataUseCase: DeleteVehicleDataUseCase,
    private val syncServerUseCase: SyncServerUseCase,
    private val hasAsymmetricPremiumUseCase: CheckAsymmetricPremium,
    private val checkIsSteerReadyDeviceUseCase: CheckIsSteerReadyDeviceUseCase,
    private val syncRefbookVehicleUseCase : SyncRefbookVehicleUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
) : BaseMviViewModel<MachineryState, MachineryEvent, MachineryAction>(
    MachineryState(
        machineryList = emptyList(),
        vehicleSelectionMode = vehicleSelectionMode,
        isSyncRequired = true
    )
) {

    override fun handleEvent(event: MachineryEvent) {
        when (event) {
            is MachineryEvent.Load -> loadFromDb()
            is MachineryEvent.SyncFromServer -> syncFromServer()
            is MachineryEvent.Filter -> setState { it.copy(searchFilter = event.query) }
            is MachineryEvent.OnMachineryItemClick -> {
                // The selection mode decides what a row click means: open or edit in None, toggle
                // in MultiSelect, return the choice immediately in SingleSelect.
                val vehicleSelectionFilter = currentState.vehicleSelectionMode
                when(vehicleSelectionFilter) {
                    is VehicleSelectionMode.None -> {
                        // Vehicles and combines whose wheel angle is calibrated first get a dialog
                        // warning that calibration will be lost; every other row opens the editor
                        // directly.
                        if ((event.machinery.type == VehicleType.VEHICLE || event.machinery.type == VehicleType.COMBINE) &&
                            event.machinery.isWheelAngleCalibrated) {
                            sendSingleAction { MachineryAction.ShowCalibrationLostDialog(event.machinery) }
                        } else {
                            sendSingleAction { MachineryAction.NavigateToEditMachinery(event.machinery.id) }
                        }
                    }
                    is VehicleSelectionMode.MultiSelect -> {
                        setState { state ->
                            val updatedIds = vehicleSelectionFilter.selectedVehicleIds.toMutableList().apply {
                                if (contains(event.machinery.id)) {
                                    remove(event.machinery.id)
                                } else {
                                    add(event.machinery.id)
                                }
                            }

                            state.copy(
                                vehicleSelectionMode = vehicleSelectionFilter.copy(updatedIds)
                            )
                        }
                    }
                    is VehicleSelectionMode.SingleSelect -> {
                        // Without premium, a trailer whose offset is not CENTER is blocked by the
                        // subscription dialog. Centered trailers, other types, or any premium user
                        // get the id back as a one-element list.
                        if(!currentState.hasPremium && vehicleType == VehicleType.TRAILER && event.machinery.offset.offsetPosition != OffsetPosition.CENTER) {
                            sendSingleAction {
                                MachineryAction.ShowSubscriptionDialog
                            }
                        } else {
                            sendSingleAction {
                                MachineryAction.SendMachinerySelectionResult(
                                    listOf(event.machinery.id)
                                )
                            }
                        }

                    }
                }
            }
            is MachineryEvent.SendSelectedMachinery -> {
                // Confirming only sends ids in MultiSelect mode; in the other modes this event
                // does nothing.
                val filterState = state.value.vehicleSelectionMode
                if(filterState is VehicleSelectionMode.MultiSelect) {
                    sendSingleAction { MachineryAction.SendMachinerySelectionResult(filterState.selectedVehicleIds) }
                }
            }
            is MachineryEvent.DeleteVehicle -> deleteVehicle(event.vehicle)
            is MachineryEvent.OnEditItemClick -> {
                // Same calibration rule as a row click in None mode.
                if( (event.machinery.type == VehicleType.VEHICLE || event.machinery.type == VehicleType.COMBINE) &&
                    event.machinery.isWheelAngleCalibrated) {
                    sendSingleAction { MachineryAction.ShowCalibrationLostDialog(event.machinery) }
                } else {
                    sendSingleAction { MachineryAction.NavigateToEditMachinery(event.machinery.id) }
                }
            }
        }
    }

    private fun deleteVehicle(vehicle: VehicleDetailsEntity) {
        viewModelScope.launch {
            // On success the list is reloaded from the database, which also allows a server sync;
            // on failure it goes to loadFail.
            deleteVehicleDataUseCase(vehicle).also { userResult ->
                if (userResult.isSuccess) {
                    loadFromDb()
                }
                userResult.onFailure(::loadFail)
            }
        }
    }

    private fun syncFromServer() {
        viewModelScope.launch {
            // The loader stays on until loadFromDb or loadFail turns it off.
            setState { it.copy(isLoading = true) }
            // The result of the reference book sync is not checked, so the server sync runs even
            // if this step fails.
            syncRefbookVehicleUseCase(true)
            syncServerUseCase(Unit).also { userResult ->
                if (userResult.isSuccess) {
                    // Passing false stops the reload from calling syncFromServer again when the
                    // reference book is still empty, which would otherwise repeat sync and load
                    // without end.
                    loadFromDb(canRunSyncFromServer = false)
                }

                userResult.onFailure {
                    Log.w(this@MachineryViewModel::class.java.simpleName, it.message, it)
                    loadFail(it)
                }
            }
        }
    }

    private fun loadFromDb(canRunSyncFromServer: Boolean = true) {
        viewModelScope.launch {
            // A failed premium or steer-ready check counts as false, and a failed reference book
            // read becomes null, so only the vehicle query can make loading fail.
            val premiumResult = hasAsymmetricPremiumUseCase(Unit)
            val hasPremium = premiumResult.getOrElse { false }

            val canSyncSteerReadyRefbookResult = checkIsSteerReadyDeviceUseCase(Unit)
            val isSteerReady= canSyncSteerReadyRefbookResult.getOrElse { false }

            val vehicleRefbook = getRefBookSteerReadyBrandsUseCase.invoke(Unit).getOrNull()
            getAllVehiclesWithInfoUseCase(vehicleType).also { userResult ->
                if (userResult.isSuccess) {
                    val result = userResult.getOrThrow()

                    // The wrapper's subtype decides the mapper: vehicles with their installations
                    // or implements with their related info.
                    val machinery = when (result) {
                        is VehicleEntityWrapper.VehicleWithRelatedInstallations -> {
                            result.vehicleMap.map { it.toMachineryVehicle() }
                        }

                        is VehicleEntityWrapper.ImplementWithRelatedInfo -> {
                            result.implementMap.map { it.toImplementVehicle() }
                        }
                    }
                    Log.d("LOAD_CAN_VEHICLE", "${canRunSyncFromServer} = ${vehicleRefbook}")
                    // A server sync is started only when it is allowed and the reference book is
                    // missing or empty. syncFromServer launches its own coroutine and returns, so
                    // the list below is still published.
                    if(canRunSyncFromServer) {
                        if(vehicleRefbook == null || vehicleRefbook.isEmpty()) {
                            Log.e("LOAD_CAN_VEHICLE_", "${canRunSyncFromServer} = ${vehicleRefbook}")
                            syncFromServer()
                        }
                    }
                    // Publishes the list together with the flags that were read and clears both
                    // loading and sync-required.
                    setState {
                        it.copy(
                            machineryList = machinery,
                            isLoading = false,
                            hasPremium = hasPremium,
                            isSyncRequired = false,
                            isSteerReady = isSteerReady
                        )
                    }
                } else {
                    // On a failed vehicle query the previous list stays in state.
                    userResult.onFailure(::loadFail)
                }
            }
        }
    }

    /**
     * This is the shared failure path for loading, deleting and syncing. It stops the loader and
     * marks sync as no longer required, so the screen does not keep waiting, then shows one error.
     */
    private fun loadFail(ex: Throwable) {
        Log.w(this::class.java.simpleName, ex.message, ex)
        setState {
            it.copy(
                isLoading = false,
                isSyncRequired = false,
            )
        }
        sendSingleAction { MachineryAction.ShowError }
    }
}

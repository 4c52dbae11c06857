/*
 * Contract of the machinery list. Events load, sync from the server, filter by a query string,
 * click, edit or delete a vehicle, and send the selection. Single actions show an error or a
 * dialog, open editing by vehicle id, or return the selected ids.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MachineryEvent : IViewEvent {
    object Load : MachineryEvent()
    object SyncFromServer : MachineryEvent()
    data class Filter(val query: String) : MachineryEvent()
    data class OnMachineryItemClick(val machinery: VehicleDetailsEntity) : MachineryEvent()
    data class OnEditItemClick(val machinery: VehicleDetailsEntity) : MachineryEvent()
    object SendSelectedMachinery : MachineryEvent()
    data class DeleteVehicle(val vehicle: VehicleDetailsEntity) : MachineryEvent()
}

sealed class MachineryAction : ISingleAction {
    object ShowError : MachineryAction()
    data class NavigateToEditMachinery(val machineryId: Int) : MachineryAction()
    /**
     * Selected vehicles are passed back as a list of Int ids, not as entities.
     */
    data class SendMachinerySelectionResult(val selectedMachinery: List<Int>) : MachineryAction()
    object ShowSubscriptionDialog : MachineryAction()
    data class ShowCalibrationLostDialog(val vehicle: VehicleDetailsEntity) : MachineryAction()
}

/** What the machinery list needs besides the vehicles: how they are picked, and steer-ready mode. */
data class VehicleFilterEntity(
    val selectionMode: VehicleSelectionMode,
    val isSteerReady: Boolean
)

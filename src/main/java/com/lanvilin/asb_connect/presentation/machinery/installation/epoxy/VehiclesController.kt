/*
 * Builds the vehicle list from the entries of vehiclesWithProfiles once the state is loaded. Each
 * entry is mapped to a machinery vehicle, or a message row is shown when there are none. Every
 * vehicle row receives the constructor's click and edit callbacks. Deletion is disabled for all
 * rows, and only the selected vehicle is editable and highlighted.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.toMachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryVehicleEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationState
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

class VehiclesController(
    private val onClick: (VehicleDetailsEntity) -> Unit = {},
    private val onEditClick: (VehicleDetailsEntity) -> Unit = {}
) : TypedEpoxyController<SelectInstallationState>() {

    companion object {
        private const val emptyHolderId = "empty_holder"
    }

    override fun buildModels(state: SelectInstallationState) {
        if (state.isLoaded.not()) return
        val vehicles = state.vehiclesWithProfiles.map { it.toMachineryVehicle() }
        if (vehicles.isEmpty()) {
            // Unlike the profile list, this row takes a string id and has no span override.
            EmptyListEpoxyModel_()
                .id(emptyHolderId)
                .titleRes(R.string.asb_installation_vehicle_selection_empty_message)
                .addTo(this)
        } else {
            vehicles.forEach { vehicle ->
                add(
                    MachineryVehicleEpoxyModel_()
                        .id(vehicle.vehicleDetails.id)
                        .vehicle(vehicle)
                        .onItemClick(onClick)
                        .deleteAllowed(false)
                        .editAllowed(vehicle.vehicleDetails == state.selectedVehicle)
                        .onEdit(onEditClick)
                        .isVehicleSelected(vehicle.vehicleDetails == state.selectedVehicle)
                        .showCalibrationGroup(
                            vehicle.availableProfiles.isNotEmpty() && !state.isSteerReadyType
                        )
                )
            }
        }
    }
}

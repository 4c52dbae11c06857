/*
 * Shows one row per vehicle in the map, or an empty-state message when the map has none. No row
 * offers deletion. Only the row equal to the selected vehicle is marked as selected and offers
 * editing.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryVehicleEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.EmptyListEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileState
import com.lanvilin.asb_connect.presentation.machinery.toMachineryVehicle
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

class SteerReadyVehicleController(
    private val onClick: (vehicle: VehicleDetailsEntity) -> Unit = {},
    private val onEditClick: (vehicle: VehicleDetailsEntity) -> Unit = {},
) : TypedEpoxyController<SteerReadyProfileState>() {

    override fun buildModels(state: SteerReadyProfileState) {
        // The whole entry, the vehicle together with its profiles, is passed to
        // toMachineryVehicle, not only the key.
        val vehicles = state.vehiclesWithProfiles.map { it.toMachineryVehicle() }
        if (vehicles.isEmpty()) {
            EmptyListEpoxyModel_()
                .id(emptyHolderId)
                .titleRes(R.string.asb_installation_vehicle_selection_empty_message)
                .addTo(this)
        } else {
            vehicles.forEach { vehicle ->
                MachineryVehicleEpoxyModel_()
                    .id(vehicle.vehicleDetails.id)
                    .vehicle(vehicle)
                    .onItemClick(onClick)
                    .deleteAllowed(false)
                    .editAllowed(vehicle.vehicleDetails == state.selectedVehicle)
                    .onEdit(onEditClick)
                    .isVehicleSelected(vehicle.vehicleDetails == state.selectedVehicle)
                    .addTo(this)
            }
        }
    }

    companion object {
        private const val emptyHolderId = "empty_holder"
    }
}

/*
 * Shows the profiles of the selected vehicle as rows and highlights the selected one. When no
 * vehicle is chosen, it shows one full-width placeholder instead. The click, edit and delete
 * callbacks go straight to each row, and each callback does nothing by default.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.EmptyListEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.EpoxyProfileModel_
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity

class SteerReadyAsbProfileController(
    private val onClick: (asbInstallation: ASBInstallationEntity) -> Unit = {},
    private val onEdit: (asbInstallation: ASBInstallationEntity) -> Unit = {},
    private val onDelete: (asbInstallation: ASBInstallationEntity) -> Unit = {},
) :
    TypedEpoxyController<SteerReadyProfileState>() {
    override fun buildModels(data: SteerReadyProfileState) {
        // Looks up profiles using the selected vehicle as the map key, so the match relies on
        // VehicleDetailsEntity equality. A null selection or a missing key gives an empty list.
        val availableProfiles = data.vehiclesWithProfiles[data.selectedVehicle] ?: emptyList()
        // If a vehicle is selected but has no profiles, the list stays empty and no placeholder is
        // added.
        if (data.selectedVehicle == null) {
            EmptyListEpoxyModel_()
                .id(emptyHolderId.hashCode())
                .titleRes(R.string.asb_installation_profile_selection_vehicle_not_selected_message)
                .spanSizeOverride { _, _, _ -> spanCount }
                .addTo(this)
        } else {
            availableProfiles.forEach { asbInstallation ->
                EpoxyProfileModel_()
                    .id(asbInstallation.id)
                    .item(asbInstallation)
                    .onItemClick(onClick)
                    .onEditClick(onEdit)
                    .onRemoveClick(onDelete)
                    .deleteAllowed(true)
                    .selected(data.selectedProfile?.id == asbInstallation.id)
                    .showActiveStatus(false)
                    .addTo(this)

            }
        }
    }

    companion object {
        private const val emptyHolderId = "empty_holder"
    }
}

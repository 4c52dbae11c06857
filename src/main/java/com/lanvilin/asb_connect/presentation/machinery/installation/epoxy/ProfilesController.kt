/*
 * Builds the profile list for the vehicle selected in a SelectInstallationState. Nothing is built
 * until the state is loaded. A full-width message row appears when no vehicle is selected or it
 * has no profiles; otherwise there is one row per profile, with the selected one marked. The
 * constructor's click, edit and delete callbacks are handed unchanged to every profile row.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.EpoxyProfileModel_
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity

class ProfilesController(
    private val onClick: (ASBInstallationEntity) -> Unit = {},
    private val onEdit: (ASBInstallationEntity) -> Unit = {},
    private val onDelete: (ASBInstallationEntity) -> Unit = {}
) : TypedEpoxyController<SelectInstallationState>() {

    companion object {
        private const val emptyHolderId = "empty_holder"
    }

    override fun buildModels(data: SelectInstallationState) {
        // An unloaded state yields an empty list, so neither empty message is shown before data
        // arrives.
        if (data.isLoaded.not()) return
        when {
            data.selectedVehicle == null -> {
                // Both message branches use the same id, so switching between the two messages
                // updates one row instead of replacing it. Returning spanCount makes the row fill
                // the whole grid width.
                EmptyListEpoxyModel_()
                    .id(emptyHolderId.hashCode())
                    .titleRes(R.string.asb_installation_profile_selection_vehicle_not_selected_message)
                    .spanSizeOverride { _, _, _ -> spanCount }
                    .addTo(this)
            }
            data.vehiclesWithProfiles[data.selectedVehicle].orEmpty().isEmpty() -> {
                EmptyListEpoxyModel_()
                    .id(emptyHolderId.hashCode())
                    .titleRes(R.string.asb_installation_profile_selection_empty_message)
                    .spanSizeOverride { _, _, _ -> spanCount }
                    .addTo(this)
            }
            else -> {
                data.vehiclesWithProfiles[data.selectedVehicle].orEmpty().forEach { profile ->
                    EpoxyProfileModel_()
                        .id(profile.id)
                        .item(profile)
                        .onItemClick(onClick)
                        .onEditClick(onEdit)
                        .onRemoveClick(onDelete)
                        .deleteAllowed(true)
                        .selected(data.selectedProfile?.id == profile.id)
                        .showActiveStatus(false)
                        .addTo(this)
                }
            }
        }
    }
}

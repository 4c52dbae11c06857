/*
 * Turns a list of installations into one profile card each, and passes the controller's three
 * click handlers on to every card.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity

class EpoxyProfileController(
    private val onItemClick: (ASBInstallationEntity) -> Unit = {},
    private val onEditClick: (ASBInstallationEntity) -> Unit = {},
    private val onRemoveClick: (ASBInstallationEntity) -> Unit = {}
) : TypedEpoxyController<List<ASBInstallationEntity>>() {

    // A null list builds no cards. Each card's Epoxy id is the item id, so ids should be unique
    // for Epoxy to tell the cards apart when the list changes.
    override fun buildModels(data: List<ASBInstallationEntity>?) {
        data?.forEach { item ->
            epoxyProfile {
                id(item.id)
                item(item)
                onItemClick(onItemClick)
                onEditClick(onEditClick)
                onRemoveClick(onRemoveClick)
            }
        }
    }
}

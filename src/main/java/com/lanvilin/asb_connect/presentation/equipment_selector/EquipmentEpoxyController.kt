/*
 * Builds one row per equipment in the loaded state, marking the one equal to the state's
 * selection; a null state or null list yields no rows.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.domain.entity.device.EquipmentType

class EquipmentEpoxyController(
    private val onClick: (EquipmentType) -> Unit = {}
) : TypedEpoxyController<EquipmentState.Loaded>() {

    override fun buildModels(data: EquipmentState.Loaded?) {
        data?.let {
            it.equipments?.forEach { item ->
                equipment {
                    // The enum ordinal gives each row a stable, unique ID.
                    id(item.ordinal)
                    selected(it.selected == item)
                    purchased(it.isPurchased)
                    onItemSelect(onClick)
                    equipmentItem(item)
                }
            }
        }
    }
}

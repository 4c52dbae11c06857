/*
 * Turns a list of implement types and the selected one into Epoxy models, one per item, flags the
 * selected match and passes the tap callback to each.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.domain.entity.implement.ImplementType

class EpoxyImplementTypeController(private val onClick: (ImplementType) -> Unit = {}) :
	Typed2EpoxyController<List<ImplementType>, ImplementType>() {

	// Selection is matched by id, so an equal id counts even when the objects differ. A null list
	// builds nothing, which empties the grid.
	override fun buildModels(implementTypes: List<ImplementType>?, selectedImplementType: ImplementType?) {
		if (implementTypes == null) return
		implementTypes.forEach { implementType ->
			EpoxyImplementTypeModel_()
				.id(implementType.id)
				.item(implementType)
				.onItemClick(onClick)
				.selected(implementType.id == selectedImplementType?.id)
				.addTo(this)
		}
	}
}

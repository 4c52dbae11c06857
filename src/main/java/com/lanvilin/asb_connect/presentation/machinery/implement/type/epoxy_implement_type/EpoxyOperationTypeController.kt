/*
 * Turns a list of operation types and the selected one into Epoxy models, one per entry, flags the
 * match by id and passes the tap callback to each.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.domain.entity.implement.OperationType

class EpoxyOperationTypeController(private val onClick: (OperationType) -> Unit = {}) :
	Typed2EpoxyController<List<OperationType>, OperationType>() {

	override fun buildModels(operationTypes: List<OperationType>?, selectedOperationType: OperationType?) {
		// A null list, which the fragment sends when it has no map, builds no models.
		if (operationTypes == null) return
		operationTypes.forEach { operationType ->
			EpoxyOperationTypeModel_()
				.id(operationType.id)
				.item(operationType)
				.onItemClick(onClick)
				.selected(operationType.id == selectedOperationType?.id)
				.addTo(this)
		}
	}
}

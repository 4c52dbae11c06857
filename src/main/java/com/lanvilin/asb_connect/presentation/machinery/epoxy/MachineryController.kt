/*
 * Turns the vehicle list and the filter into Epoxy rows. Combines and vehicles become vehicle rows
 * first, then trailers become implement rows. The constructor's click, edit and delete callbacks
 * are attached to every row. In multi-select mode, each row is marked selected when its id appears
 * in the filter's selected ids.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.util.Log
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.VehicleFilterEntity
import com.lanvilin.asb_connect.presentation.machinery.VehicleSelectionMode
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType

class MachineryController(
	private val onClick: (VehicleDetailsEntity) -> Unit = {},
	private val onEditClick: (VehicleDetailsEntity) -> Unit = {},
	private val onDeleteClick: (VehicleDetailsEntity) -> Unit = {}
) : Typed2EpoxyController<List<MachineryVehicle>, VehicleFilterEntity>() {

	override fun buildModels(data: List<MachineryVehicle>, filter: VehicleFilterEntity) {
		// groupBy keeps types in order of first appearance and keeps the data order within each
		// type. Types other than the three handled here produce no rows.
		val machinesMap = data.groupBy { it.vehicleDetails.type }

		// Combines and vehicles are listed as machines, trailers as implements
		val machines = machinesMap
			.filter { it.key in listOf(VehicleType.COMBINE, VehicleType.VEHICLE) }
			.values
			.flatten()
			.takeIf { it.isNotEmpty() }

		// This is null when there are no trailers, so the implement loop is skipped.
		val implements = machinesMap[VehicleType.TRAILER]

		val selectionMode = filter.selectionMode
		val isSelectMode = selectionMode is VehicleSelectionMode.MultiSelect
		val selectedVehiclesIds = if(selectionMode is VehicleSelectionMode.MultiSelect) selectionMode.selectedVehicleIds else emptyList()

		machines?.forEach { vwr ->
			machineryVehicle {
				// Using the vehicle id as the model id lets Epoxy match rows across rebuilds.
				id(vwr.vehicleDetails.id)
				vehicle(vwr)
				onItemClick(onClick)
				onEdit(onEditClick)
				onRemove(onDeleteClick)

				// Example: a vehicle with two profiles and isSteerReady false shows the group,
				// while isSteerReady true hides it.
				showCalibrationGroup(vwr.availableProfiles.isNotEmpty() && !filter.isSteerReady)
				// Outside multi-select, isVehicleSelected is not set, so the model keeps its
				// default.
				if (isSelectMode)
					isVehicleSelected(selectedVehiclesIds.contains(vwr.vehicleDetails.id))
			}
		}

		implements?.forEach { vwr ->
			Log.i("VehicleEntityWrapper_", "$vwr")
			machineryImplement {
				id(vwr.vehicleDetails.id)
				vehicle(vwr)
				onItemClick(onClick)
				onEdit(onEditClick)
				onRemove(onDeleteClick)

				if (isSelectMode)
					isVehicleSelected(selectedVehiclesIds.contains(vwr.vehicleDetails.id))
			}
		}
	}

}

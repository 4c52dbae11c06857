/*
 * Turns a map of group names to vehicle lists into Epoxy rows: a header per map key, then one
 * UniversalModel_ row per vehicle, and last the shared bottom spacer. The Boolean second input
 * shows or hides checkboxes on every vehicle row at once. A tap on a row reports that vehicle's
 * rbVehicleId to selectListener. emptyBottomSpaceModel must be assigned before the first build, or
 * the lateinit read throws.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter

import android.content.Context
import android.util.Log
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.GroupNameModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.core.universal.EmptyBottomSpaceModel_
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

class MachineryController(val context: Context) : Typed2EpoxyController<Map<String, List<VehicleDataForView>>, Boolean>() {

    lateinit var emptyBottomSpaceModel: EmptyBottomSpaceModel_
    var selectListener: SelectListener? = null

    override fun buildModels(data: Map<String, List<VehicleDataForView>>, showCheckBox: Boolean) {
        data.forEach { (field, vehicleList) ->
            GroupNameModel_()
                .id(field)
                .groupName(field)
                .showBottomSplit(false)
                .showTopSplit(false)
                .addTo(this)
            vehicleList.forEach { vehicle ->
                Log.d("MachineryController", "${vehicle.isSelected}")
                // Rows are keyed by rbVehicleId, so a vehicle listed under two groups would give
                // two models the same id.
                UniversalModel_()
                    .id(vehicle.rbVehicleId)
                    .entityName(vehicle.name)
                    .entityInfo(MetricConverter.getShortLength(context).toUserSystemStr(vehicle.coverageWidth))
                    .isSelected(vehicle.isSelected)
                    .showCheckBox(showCheckBox)
                    .entityImage(getVehicleImage(vehicle.categoryId))
                    .onRowClick { _ ->
                        selectListener?.onSelect(vehicle.rbVehicleId)
                    }
                    .addTo(this)
            }
        }

        // Added after all groups, so the spacer always ends the list.
        emptyBottomSpaceModel.addTo(this)
    }

    /**
     * Only the VEHICLE ordinal gets the tractor icon; every other category id, unknown ones too,
     * gets the implement icon.
     */
    private fun getVehicleImage(categoryId: Int): Int {
        if (categoryId == CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal) return R.drawable.ic_tractor_new_1
        return R.drawable.ic_implement_new
    }

}

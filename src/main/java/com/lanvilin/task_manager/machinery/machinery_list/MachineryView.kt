package com.lanvilin.task_manager.machinery.machinery_list

import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of the machinery picker: the machinery by group, and the ids picked. */
interface MachineryView : MVPView {
    fun setMachineryList(machineryMap: Map<String, List<VehicleDataForView>>)
    fun setSelectedMachinery(idsArray: IntArray)
}

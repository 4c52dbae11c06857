/*
 * Caches the views of one vehicle row: a container, an image, the name and coverage width labels,
 * and a splitter. bindView looks each one up once. The fields are assigned in a different order
 * than they are declared, which has no effect because each lookup is independent.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskVehicleHolder : EpoxyHolder() {

    lateinit var llVehicleHolder: LinearLayout

    lateinit var ivVehicleImage: ImageView

    lateinit var tvVehicleName: TextView

    lateinit var tvCoverageWidth: TextView

    lateinit var vSplitter: View

    override fun bindView(view: View) {
        llVehicleHolder = view.findViewById(R.id.ll_vehicle_container)
        ivVehicleImage = view.findViewById(R.id.iv_task_vehicle)
        tvVehicleName = view.findViewById(R.id.tv_vehicle_name)
        vSplitter = view.findViewById(R.id.v_splitter)
        tvCoverageWidth = view.findViewById(R.id.tv_coverage_width)
    }
}

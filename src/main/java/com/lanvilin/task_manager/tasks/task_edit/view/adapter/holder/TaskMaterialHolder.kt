/*
 * Caches the views of one material row: a preview image, name and info labels, the row layout and
 * a splitter view. bindView fills every field once on the inflated row, and no field can be read
 * until then.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskMaterialHolder : EpoxyHolder() {

    lateinit var ivMaterialPreview: ImageView

    lateinit var tvMaterialName: TextView

    lateinit var tvMaterialInfo: TextView

    lateinit var clTaskMaterialRow: ConstraintLayout

    lateinit var vSplitter: View

    override fun bindView(view: View) {
        ivMaterialPreview = view.findViewById(R.id.iv_task_materials)
        tvMaterialName = view.findViewById(R.id.tv_task_material_name)
        tvMaterialInfo = view.findViewById(R.id.tv_task_material_info)
        clTaskMaterialRow = view.findViewById(R.id.cl_task_material_row)
        // Other rows also use the v_splitter id. It only has to be unique within this row, because
        // the lookup starts from view.
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}

/*
 * Caches the views of one field row so a model can set them without searching the view tree again.
 * Epoxy calls bindView once on the inflated row, and the model reads these fields only after that
 * call.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FieldItemHolder : EpoxyHolder() {

    lateinit var tvFieldName: TextView

    lateinit var tvFieldProgress: TextView

    lateinit var btnTaskFieldMenu: ImageView

    lateinit var ivFieldPreview: ImageView

    lateinit var vIsFieldSelected: View

    lateinit var rlTaskField: RelativeLayout

    /**
     * Every lateinit field must be assigned here, because reading one before this call throws. If
     * an id is missing from the layout, findViewById returns null and this non-null assignment
     * fails at once.
     */
    override fun bindView(view: View) {
        tvFieldName = view.findViewById(R.id.tv_field_name)
        tvFieldProgress = view.findViewById(R.id.tv_field_progress)
        btnTaskFieldMenu = view.findViewById(R.id.btn_task_field_menu)
        ivFieldPreview = view.findViewById(R.id.iv_field_preview)
        vIsFieldSelected = view.findViewById(R.id.v_is_field_selected)
        rlTaskField = view.findViewById(R.id.rl_task_field)
    }
}

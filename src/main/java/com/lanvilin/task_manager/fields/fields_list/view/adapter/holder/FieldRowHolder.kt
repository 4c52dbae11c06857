/*
 * Holds the views of a field list row, looked up once in bindView so that FieldRowModel can set
 * text, visibility, images and listeners without repeated lookups. Each lateinit property is unset
 * until bindView runs, so reading one earlier throws.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

/**
 * This holder is used for Field rows.
 */
class FieldRowHolder : EpoxyHolder() {
    lateinit var cvFieldRow: ConstraintLayout
    lateinit var ivFieldPreview: ImageView
    lateinit var tvFieldInfo: TextView
    lateinit var tvFieldName: TextView
    lateinit var cbSelectField: CheckBox
    lateinit var ivMenu: ImageView
    lateinit var ivFieldWarning: ImageView
    /**
     * Called by Epoxy with the row's root view; fills all seven properties from the layout's IDs.
     */
    override fun bindView(view: View) {
        cvFieldRow = view.findViewById(R.id.cv_field_row)
        ivFieldPreview = view.findViewById(R.id.iv_field_preview)
        tvFieldInfo = view.findViewById(R.id.tv_field_info)
        tvFieldName = view.findViewById(R.id.tv_field_name)
        cbSelectField = view.findViewById(R.id.cb_select_field)
        ivMenu = view.findViewById(R.id.iv_additional_menu_icon)
        ivFieldWarning = view.findViewById(R.id.iv_field_warning)
    }
}

/*
 * Holds the views of one universal entity row so that UniversalModel binds to these fields instead
 * of searching the layout again. bindView looks up every field from the inflated view. Epoxy must
 * call it before bind reads any field, since reading a lateinit field before it is set throws.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class UniversalHolder : EpoxyHolder() {
    lateinit var ivImage: ImageView
    lateinit var tvEntityName: TextView
    lateinit var tvEntityInfo: TextView
    lateinit var cvEntityRow: ConstraintLayout
    lateinit var vSplitter: View
    lateinit var cbSelect: CheckBox

    /**
     * Each id must exist in universal_entity_row.
     */
    override fun bindView(view: View) {
        ivImage = view.findViewById(R.id.iv_image)
        tvEntityName = view.findViewById(R.id.tv_entity_name)
        tvEntityInfo = view.findViewById(R.id.tv_entity_info)
        cvEntityRow = view.findViewById(R.id.cv_entity_row)
        vSplitter = view.findViewById(R.id.v_splitter)
        cbSelect = view.findViewById(R.id.cb_select)
    }

}

/*
 * Caches the two views of the add-crop-history row. Epoxy calls bindView once when it creates the
 * holder, before AddCropHistoryModel binds its click handler to btnAddNew.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.google.android.material.button.MaterialButton
import com.alvorix.lanvilin.R

class AddCropHistoryHolder : EpoxyHolder() {

    lateinit var llAddCropHistory: ConstraintLayout
    /**
     * The only view the model touches: it receives the row's add click.
     */
    lateinit var btnAddNew: MaterialButton

    override fun bindView(itemView: View) {
        // Both ids must exist in the add_crop_history layout.
        llAddCropHistory = itemView.findViewById(R.id.ll_add_crop_history)
        btnAddNew = itemView.findViewById(R.id.btn_add_new)
    }
}

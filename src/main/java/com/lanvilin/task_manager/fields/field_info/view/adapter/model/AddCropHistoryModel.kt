/*
 * Epoxy row model that shows the add-crop-history layout and forwards taps on its button to a
 * listener supplied by the controller.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model

import android.annotation.SuppressLint
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.AddCropHistoryHolder
import com.alvorix.lanvilin.R

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.add_crop_history)
abstract class AddCropHistoryModel : EpoxyModelWithHolder<AddCropHistoryHolder>() {

    @EpoxyAttribute
    var onRowClick: View.OnClickListener? = null

    override fun bind(holder: AddCropHistoryHolder) {
        super.bind(holder)

        holder.apply {
            // Only the button gets the listener, not llAddCropHistory.
            btnAddNew.setOnClickListener { onRowClick?.onClick(it) }
        }
    }
}

/*
 * Epoxy model for add_new_row that copies its label text and click listener onto the holder's
 * binding each time bind runs.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.add_new_row)
abstract class AddNewModel : EpoxyModelWithHolder<AddNewHolder>() {

    @JvmField
    @EpoxyAttribute
    var text: String = ""

    @EpoxyAttribute
    var onAddNewClick: View.OnClickListener? = null

    override fun bind(holder: AddNewHolder) {
        super.bind(holder)
        with(holder.binding) {
            tvAddNew.text = text
            // The whole row, not only the label, takes the click, and a null listener clears any
            // listener left from an earlier bind.
            clRoot.setOnClickListener(onAddNewClick)
        }
    }

}

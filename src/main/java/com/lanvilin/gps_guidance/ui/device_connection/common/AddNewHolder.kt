/*
 * Keeps the add_new_row view binding, created in bindView, so AddNewModel can set its label and
 * click target.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.AddNewRowBinding

class AddNewHolder : EpoxyHolder() {

    lateinit var binding: AddNewRowBinding

    override fun bindView(itemView: View) {
        binding = AddNewRowBinding.bind(itemView)
    }
}

/*
 * Holds the view binding for one autosteer row; Epoxy calls bindView with the inflated row view
 * before any model binds data through it.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.HolderAutosteerBinding

class AutosteerHolder : EpoxyHolder() {
    lateinit var binding: HolderAutosteerBinding

    override fun bindView(itemView: View) {
        binding = HolderAutosteerBinding.bind(itemView)
    }
}

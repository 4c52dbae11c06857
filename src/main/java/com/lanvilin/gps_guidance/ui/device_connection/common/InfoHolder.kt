/*
 * Binds info_row and exposes only its tvInfo text view, which outside code may read but not
 * replace; the binding itself stays private.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.InfoRowBinding

class InfoHolder : EpoxyHolder() {

    private lateinit var binding: InfoRowBinding

    lateinit var tvInfo: TextView
        private set

    override fun bindView(itemView: View) {
        binding = InfoRowBinding.bind(itemView)
        tvInfo = binding.tvInfo
    }
}

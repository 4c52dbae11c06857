/*
 * Describes one selectable autosteer row: binding writes the SSID into the text view and attaches
 * the click listener to the row root.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.holder_autosteer)
abstract class SelectAutosteerModel : EpoxyModelWithHolder<AutosteerHolder>() {

    @EpoxyAttribute
    var ssid = ""
    @EpoxyAttribute
    var onSsidClick: View.OnClickListener? = null

    override fun bind(holder: AutosteerHolder) {
        super.bind(holder)

        holder.binding.apply {
            tvAutosteerSsid.text = ssid
            // Passing null replaces any listener left on a recycled view.
            llRoot.setOnClickListener(onSsidClick)
        }
    }
}

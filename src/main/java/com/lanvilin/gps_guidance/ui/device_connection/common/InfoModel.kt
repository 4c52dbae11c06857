/*
 * Epoxy model for info_row that writes infoText, empty by default, into the holder's tvInfo each
 * time bind runs.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.info_row)
abstract class InfoModel : EpoxyModelWithHolder<InfoHolder>() {

    @EpoxyAttribute
    var infoText: String = ""

    override fun bind(holder: InfoHolder) {
        super.bind(holder)
        holder.tvInfo.text = infoText
    }
}

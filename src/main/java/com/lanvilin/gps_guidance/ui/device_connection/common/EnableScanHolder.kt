/*
 * Holds the holder_enable_scan view binding, created in bindView, which FailedScanModel fills with
 * its image, message and two buttons.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.HolderEnableScanBinding

class EnableScanHolder : EpoxyHolder() {

    lateinit var binding: HolderEnableScanBinding

    override fun bindView(itemView: View) {
        binding = HolderEnableScanBinding.bind(itemView)
    }
}

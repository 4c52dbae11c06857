/*
 * Holds the binding for the holder_previously_connected_devices layout, created from the inflated
 * item view in bindView; reading it before then throws, since it is lateinit.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.HolderPreviouslyConnectedDevicesBinding

class PreviouslyConnectedDevicesHolder : EpoxyHolder() {

    lateinit var binding: HolderPreviouslyConnectedDevicesBinding

    override fun bindView(itemView: View) {
        binding = HolderPreviouslyConnectedDevicesBinding.bind(itemView)
    }
}

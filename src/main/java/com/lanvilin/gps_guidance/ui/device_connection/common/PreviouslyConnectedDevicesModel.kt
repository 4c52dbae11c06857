/*
 * An Epoxy model for the previously-connected-devices row. It formats an optional device count
 * into the row's text and hooks the row's root click to an optional callback. Epoxy generates the
 * concrete subclass from these attributes.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.holder_previously_connected_devices)
abstract class PreviouslyConnectedDevicesModel : EpoxyModelWithHolder<PreviouslyConnectedDevicesHolder>() {

    @EpoxyAttribute
    var deviceNumber: Int? = null

    @EpoxyAttribute
    var onPreviouslyConnectedClick: ((View)->Unit)? = null

    override fun bind(holder: PreviouslyConnectedDevicesHolder) {
        super.bind(holder)

        // A null count skips the update, so the view keeps whatever text it already had.
        deviceNumber?.let {
            holder.binding.tvDeviceNumber.text  = holder.binding.tvDeviceNumber.context.getString(R.string.previously_connected_devices_number, it)
        }

        // A null callback passes null here, which clears any listener left over from an earlier
        // bind.
        holder.binding.llRoot.setOnClickListener(onPreviouslyConnectedClick?.let { View.OnClickListener { view -> it(view) } })
    }
}

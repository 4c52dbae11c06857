/*
 * Epoxy model for one device row; bind copies the id and IP into the holder's text views and sets
 * the row click.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import android.view.View

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class SelectL2DeviceModel :
    EpoxyModelWithHolder<SelectL2DeviceHolder>() {

    var deviceType: String? = ""
    var deviceId: String? = ""
    var deviceIp: String? = null
    var onRowClick: View.OnClickListener? = null

    override fun bind(holder: SelectL2DeviceHolder) {
        super.bind(holder)
        holder.tvDeviceId.text = deviceId
        holder.tvDeviceIp.text = deviceIp
        // The wrapper reads onRowClick at click time and does nothing when it is null.
        holder.clDevice.setOnClickListener {
            onRowClick?.onClick(it)
        }
    }
}

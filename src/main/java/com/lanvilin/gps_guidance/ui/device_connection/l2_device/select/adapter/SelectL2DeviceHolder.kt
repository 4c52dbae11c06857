/*
 * Holds the views of one device row; they are looked up once in bindView and then filled by
 * SelectL2DeviceModel.bind.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SelectL2DeviceHolder : EpoxyHolder() {

    lateinit var tvDeviceId: TextView
    lateinit var tvDeviceIp: TextView
    lateinit var clDevice: ConstraintLayout

    /**
     * Epoxy calls this before any bind, so the lateinit fields are set by then.
     */
    override fun bindView(view: View) {
        tvDeviceId = view.findViewById(R.id.tv_device_id)
        tvDeviceIp = view.findViewById(R.id.tv_device_ip)
        clDevice = view.findViewById(R.id.cl_device)
    }
}

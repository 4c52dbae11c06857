/*
 * Holds the views of one device row, looked up once when Epoxy creates the holder.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SelectDeviceHolder : EpoxyHolder() {
    lateinit var ivDeviceImage: ImageView
    lateinit var tvDeviceName: TextView
    lateinit var ivDeviceStatus: ImageView
    lateinit var cvDeviceItem: ConstraintLayout

    /**
     * All four ids must exist in the row layout. The fields are lateinit, so reading them before
     * bindView throws.
     */
    override fun bindView(view: View) {
        ivDeviceImage = view.findViewById(R.id.iv_device_image)
        tvDeviceName = view.findViewById(R.id.tv_device_name)
        ivDeviceStatus = view.findViewById(R.id.iv_device_status)
        cvDeviceItem = view.findViewById(R.id.cv_device_item)
    }
}

/*
 * Epoxy model for one device row. It binds the name, icon, selection mark and click handler onto a
 * SelectDeviceHolder.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class SelectDeviceModel : EpoxyModelWithHolder<SelectDeviceHolder>(){
    @EpoxyAttribute
    var deviceName: String? = null

    @EpoxyAttribute
    var deviceIcon: Int = 0

    @JvmField
    @EpoxyAttribute
    var isSelected: Boolean = false

    /**
     * Left out of the hash, so a fresh lambda on each build does not count as a model change.
     */
    @EpoxyAttribute(hash = false)
    var onItemClick: View.OnClickListener? = null

    override fun bind(holder: SelectDeviceHolder) {
        super.bind(holder)

        holder.tvDeviceName.text = deviceName
        // deviceIcon must be a real drawable id. The controller always sets one through
        // getDeviceIcon.
        holder.ivDeviceImage.setImageDrawable(ContextCompat.getDrawable(holder.ivDeviceImage.context, deviceIcon))
        holder.ivDeviceStatus.visibility = if (isSelected) View.VISIBLE else View.GONE
        // If onItemClick is null, the row stays clickable but the click does nothing.
        holder.cvDeviceItem.setOnClickListener { onItemClick?.onClick(it) }
    }
}

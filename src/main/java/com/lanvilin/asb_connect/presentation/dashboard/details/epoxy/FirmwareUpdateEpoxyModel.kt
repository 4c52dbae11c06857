/*
 * Shows one pending firmware update as an Epoxy list row: bind writes the entity's device id,
 * current version and new version into three text views, and a debounced tap on the update button
 * passes the same entity to onItemClick. The nested holder looks up its four views by resource id
 * through the delegate that BaseEpoxyHolder provides.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.widget.Button
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener

@EpoxyModelClass
abstract class FirmwareUpdateEpoxyModel : EpoxyModelWithHolder<FirmwareUpdateEpoxyModel.HeaderItemHolder>() {

    /**
     * Must be assigned before bind runs, because reading an unassigned lateinit property throws.
     */
    @EpoxyAttribute
    lateinit var powerSteerVersionEntity: EspFirmwareUpdateEntity

    @EpoxyAttribute
    var onItemClick: (entity: EspFirmwareUpdateEntity) -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_firmware_update

    override fun bind(holder: HeaderItemHolder) {
        super.bind(holder)
        with(holder) {
            tvDeviceName.text = powerSteerVersionEntity.deviceId
            tvFromVersion.text = powerSteerVersionEntity.currentVersionCodeEsp
            tvToVersion.text = powerSteerVersionEntity.newVersionCodeEsp

            // The listener is set again on every bind, so a recycled holder's button reports this
            // model's entity and not the one from its earlier row.
            btnUpdate.setDebouncedOnClickListener {
                onItemClick.invoke(powerSteerVersionEntity)
            }
        }
    }

    class HeaderItemHolder : BaseEpoxyHolder() {
        val tvDeviceName: TextView by bind(R.id.tv_device_name)
        val tvFromVersion: TextView by bind(R.id.tv_from_version)
        val tvToVersion: TextView by bind(R.id.tv_to_version)
        val btnUpdate: Button by bind(R.id.btn_update)
    }
}

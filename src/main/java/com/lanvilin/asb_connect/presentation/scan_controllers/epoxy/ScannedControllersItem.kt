/*
 * Defines the Epoxy row model for one scanned controller and its view holder. The generated
 * model's attributes feed bind. Bind picks the icon and title by provider type and shows the IP
 * address. For dual-kit roles the serial number goes to a separate field. Selection shows through
 * the container's selected state, a check icon and a bold title. The click listener is attached in
 * bind and cleared in unbind.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType.EXTERNAL_SOCKET
import com.lanvilin.domain.entity.device.EquipmentProviderType.MOVING_BASE
import com.lanvilin.domain.entity.device.EquipmentProviderType.MOVING_ROVER
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class ScannedControllersItem :
    EpoxyModelWithHolder<ScannedControllersItem.ScannedControllerHolder>() {

    @EpoxyAttribute
    lateinit var scannedReceiver: ControllerEntity

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    lateinit var onReceiverClick: View.OnClickListener

    /**
     * External socket and moving base get their own drawables; every other type, moving rover
     * included, gets the default icon.
     */
    val icon: Int
        get() = when (scannedReceiver.providerType) {
            EXTERNAL_SOCKET -> R.drawable.ic_l2_filled
            MOVING_BASE -> R.drawable.ic_asb_dual_kit_moving_base
            else -> R.drawable.ic_asb_l2
        }

    override fun getDefaultLayout(): Int = R.layout.item_asb_scanned_controller

    override fun bind(holder: ScannedControllerHolder) {
        with(holder) {
            ivIcon.setImageResource(this@ScannedControllersItem.icon)
            llContainer.isSelected = this@ScannedControllersItem.selected
            // Dual-kit roles show a role name as the title and have their serial number shown in
            // the dual-kit field below; other types use the serial number as the title.
            tvControllerName.text = when (scannedReceiver.providerType) {
                MOVING_BASE -> context.getString(R.string.asb_scan_supporting_controller)
                MOVING_ROVER -> context.getString(R.string.asb_scan_main_controller)
                else -> scannedReceiver.serialNumber
            }

            // Hidden for non-dual-kit types, although its text is still set on the next line.
            tvDualKitId.isVisible = scannedReceiver.providerType == MOVING_ROVER
                    || scannedReceiver.providerType == MOVING_BASE
            tvDualKitId.text = scannedReceiver.serialNumber
            tvIpAddress.text = scannedReceiver.endpoint.ipAddress
            ivCheckedItem.isVisible = this@ScannedControllersItem.selected
            // The typeface is set in both cases, so a recycled view does not keep a bold title
            // from a previously selected row.
            tvControllerName.setTypeface(
                null,
                if (this@ScannedControllersItem.selected) Typeface.BOLD else Typeface.NORMAL
            )
            llContainer.setOnClickListener(onReceiverClick)
        }
    }

    /**
     * Clears the listener, so a recycled view keeps no click handler from the previous model.
     */
    override fun unbind(holder: ScannedControllerHolder) {
        holder.llContainer.setOnClickListener(null)
    }

    class ScannedControllerHolder : BaseEpoxyHolder() {
        val llContainer by bind<LinearLayout>(R.id.ll_container)
        val ivIcon by bind<AppCompatImageView>(R.id.iv_scanned_controller_icon)
        val tvControllerName by bind<TextView>(R.id.tv_scanned_controller_id)
        val tvIpAddress by bind<TextView>(R.id.tv_scanned_controller_ip)
        val ivCheckedItem by bind<ImageView>(R.id.iv_scanned_controller_checked_icon)
        val tvDualKitId by bind<TextView>(R.id.tv_dual_kit_controller_id)
    }

}

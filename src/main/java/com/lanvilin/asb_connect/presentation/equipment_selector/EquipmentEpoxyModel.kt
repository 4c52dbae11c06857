/*
 * Describes one row of the equipment selector. The controller sets its four attributes, and bind
 * maps the equipment type to an icon and a name resource and draws the selection and lock state
 * onto the holder's views. Selection shows as the row's selected state, the check view and bold
 * name text. A row that is OTHER and not purchased is drawn locked, with the lock and mask views
 * shown and no click listener. Clicks report only rows that are not already selected.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setInvisible

@EpoxyModelClass(layout = R.layout.item_asb_connection_my_equipment)
abstract class EquipmentEpoxyModel : EpoxyModelWithHolder<EquipmentEpoxyModel.EquipmentItemHolder>() {

    /**
     * The controller sets this for every row; reading imageId or nameId before it is assigned
     * throws.
     */
    @EpoxyAttribute
    lateinit var equipmentItem: EquipmentType
    @EpoxyAttribute
    var selected = true
    @EpoxyAttribute
    var purchased = true
    /**
     * Called with this row's equipment on a click, and only while the row is not selected.
     */
    @EpoxyAttribute
    var onItemSelect: (EquipmentType) -> Unit = {}

    /**
     * The when covers every enum value with no else branch, so a new EquipmentType fails to
     * compile until it gets an icon here and a name below.
     */
    @get:DrawableRes
    private val imageId: Int
        get() = when (equipmentItem) {
            EquipmentType.INTERNAL_GPS -> R.drawable.ic_asb_internal_gps
            EquipmentType.POWER_STEER -> R.drawable.ic_asb_equipment_powersteer
            EquipmentType.ASB_L2 -> R.drawable.ic_asb_l2
            EquipmentType.L2 -> R.drawable.ic_l2_filled
            EquipmentType.L1 -> R.drawable.ic_l1_filled
            EquipmentType.AUTO_STEER -> R.drawable.ic_asb_autosteer_ecu
            EquipmentType.STEER_READY -> R.drawable.ic_asb_equipment_steer_ready_receiver
            EquipmentType.OTHER -> R.drawable.ic_asb_equipment_other_device
            EquipmentType.DUAL_KIT -> R.drawable.ic_asb_equipment_powersteer_dual_kit
            EquipmentType.BASE_STATION->R.drawable.ic_base_station_device
        }

    @get:StringRes
    private val nameId: Int
        get() = when (equipmentItem) {
            EquipmentType.INTERNAL_GPS -> R.string.asb_internal_gps
            EquipmentType.POWER_STEER -> R.string.common_power_steer_name
            EquipmentType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
            EquipmentType.L2 -> R.string.asb_my_equipment_l2
            EquipmentType.L1 -> R.string.asb_my_equipment_l1
            EquipmentType.AUTO_STEER -> R.string.asb_my_equipment_autosteer
            EquipmentType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
            EquipmentType.OTHER -> R.string.common_other_devices
            EquipmentType.DUAL_KIT -> R.string.asb_my_equipment_dual_kit
            EquipmentType.BASE_STATION->R.string.common_base_station
        }

    private val textStyle: Int
        get() = if (selected) Typeface.BOLD else Typeface.NORMAL

    /**
     * True only for an OTHER row whose purchased flag is false: OTHER with purchased=false gives
     * true, and OTHER with purchased=true gives false.
     */
    private val isOtherDeviceAvailable
        get() = !purchased && equipmentItem == EquipmentType.OTHER

    override fun bind(holder: EquipmentItemHolder) {
        super.bind(holder)

        // A locked "other devices" item does not react to clicks
        if (!isOtherDeviceAvailable) {
            holder.mainView.setOnClickListener {
                // Tapping the already selected row does nothing, so the callback fires only when
                // the selection changes.
                if (!selected) {
                    onItemSelect.invoke(equipmentItem)
                }
            }
        } else {
            // Epoxy reuses holders, so the listener must be cleared here or a listener set for an
            // earlier row would stay attached.
            holder.mainView.setOnClickListener(null)
        }

        holder.mainView.isSelected = selected
        holder.checkedView.setInvisible(!selected)
        holder.imageView.setImageResource(imageId)
        holder.deviceNameTextView.setTypeface(null, textStyle)
        holder.lockView.isVisible = isOtherDeviceAvailable
        holder.maskView.isVisible = isOtherDeviceAvailable
        if (equipmentItem == EquipmentType.OTHER) {
            holder.deviceNameTextView.setText(nameId)
        } else {
            holder.deviceNameTextView.text = holder.context.getString(nameId)
        }
    }

    class EquipmentItemHolder : BaseEpoxyHolder() {
        val mainView by bind<View>(R.id.cl_main_view)
        val imageView by bind<ImageView>(R.id.im_image)
        val deviceNameTextView by bind<TextView>(R.id.tv_device_name)
        val checkedView by bind<View>(R.id.view_checked)
        val lockView by bind<View>(R.id.view_locked)
        val maskView by bind<View>(R.id.masked)
    }


}

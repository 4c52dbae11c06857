/*
 * Renders one dashboard connection row for a ConnectionElement: network, steering controller,
 * power wheel, NTRIP or radio correction, or CAN communication. The private computed properties
 * read connectionItem each time they are accessed and derive the icon, label, effective state and
 * background. bind() combines these with the enabled flag to set the row's appearance, whether it
 * can be clicked, and which callback a tap calls. It then fills the type-specific badges and
 * buttons and finally the name and title texts. connectionItem must be assigned before bind runs.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

@EpoxyModelClass(layout = R.layout.item_asb_dashboard_connection_component)
abstract class ConnectionItemsEpoxyModel : EpoxyModelWithHolder<ConnectionItemsEpoxyModel.ConnectionItemsItemHolder>() {

    /**
     * DoNotHash leaves the callbacks out of Epoxy's equals/hashCode, so passing new lambda
     * instances on a rebuild does not mark the model as changed. This callback receives taps on
     * rows whose effective state is NEED_ATTENTION.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onErrorItemClick: (ConnectionElement) -> Unit = {}

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onNtripItemClick: (ConnectionElement.Ntrip) -> Unit = {}

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onCanCommunicationItemClick: (ConnectionElement.CanCommunication) -> Unit = {}

    /**
     * This is lateinit, so reading any of the derived properties below before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var connectionItem: ConnectionElement

    /**
     * When false, the row is drawn at 0.6 alpha and the status label is forced visible. The row
     * also stops being clickable, except for CanCommunication rows.
     */
    @EpoxyAttribute
    var enabled: Boolean = false

    /**
     * This is false for every non-Ntrip item, because the safe cast yields null and null never
     * equals RADIO.
     */
    private val isNtripRadioMode: Boolean
        get() = (connectionItem as? ConnectionElement.Ntrip)?.rtcmSource == RtcmSource.RADIO

    /**
     * This is true only for an Ntrip item whose controller's providerType is EXTERNAL_SOCKET. It
     * suppresses NTRIP navigation from both the row and the next button.
     */
    private val isL2Device: Boolean
        get() = (connectionItem as? ConnectionElement.Ntrip)?.controllerEntity?.providerType == EquipmentProviderType.EXTERNAL_SOCKET

    /**
     * For Single controllers, any providerType other than ASB, AUTOSTEER or EXTERNAL_SOCKET falls
     * back to the ASB icon. For Ntrip items, only the NTRIP source gets the NTRIP icon, and every
     * other source gets the radio icon.
     */
    private val imageId
        get() = when (connectionItem) {
            is ConnectionElement.Network -> R.drawable.ic_asb_wifi
            is ConnectionElement.SteeringController.Single -> when (
                (connectionItem as ConnectionElement.SteeringController.Single).controllerEntity.providerType
            ) {
                EquipmentProviderType.ASB -> R.drawable.ic_asb_component_steering_controller
                EquipmentProviderType.AUTOSTEER -> R.drawable.ic_ecu
                EquipmentProviderType.EXTERNAL_SOCKET -> R.drawable.ic_l2
                else -> R.drawable.ic_asb_component_steering_controller
            }

            is ConnectionElement.SteeringController.DualKit -> R.drawable.ic_asb_component_dual_kit
            is ConnectionElement.PowerWheel -> when (
                (connectionItem as ConnectionElement.PowerWheel).equipmentProviderType
            ) {
                EquipmentProviderType.STEER_READY -> R.drawable.ic_tractor_steer_ready
                else -> R.drawable.ic_asb_component_powersteer
            }
            is ConnectionElement.Ntrip -> if ((connectionItem as ConnectionElement.Ntrip).rtcmSource == RtcmSource.NTRIP) R.drawable.ic_asb_component_ntrip else R.drawable.ic_asb_radio_mode_icon
            is ConnectionElement.CanCommunication -> R.drawable.ic_asb_can
        }

    /**
     * Single controllers with an unlisted providerType get common_empty. PowerWheel and
     * CanCommunication also get common_empty, and bind hides their title view anyway.
     */
    private val componentNameId
        get() = when (connectionItem) {
            is ConnectionElement.Network -> R.string.common_internet
            is ConnectionElement.SteeringController.Single -> when (
                (connectionItem as ConnectionElement.SteeringController.Single).controllerEntity.providerType
            ) {
                EquipmentProviderType.ASB -> R.string.asb_power_steer_controller
                EquipmentProviderType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
                EquipmentProviderType.AUTOSTEER -> R.string.asb_my_equipment_autosteer_ecu_s1
                EquipmentProviderType.EXTERNAL_SOCKET -> R.string.asb_my_equipment_l2
                EquipmentProviderType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
                else -> R.string.common_empty
            }

            is ConnectionElement.SteeringController.DualKit -> R.string.asb_dual_antenna_kit
            is ConnectionElement.PowerWheel -> R.string.common_empty

            is ConnectionElement.Ntrip -> if ((connectionItem as ConnectionElement.Ntrip).rtcmSource == RtcmSource.RADIO) R.string.asb_radio_mode else R.string.common_ntrip
            is ConnectionElement.CanCommunication -> R.string.common_empty
        }

    // In radio mode the NTRIP item is always shown as connected
    private val connectionState: ConnectionState?
        get() = if (connectionItem is ConnectionElement.StateConnectionElement) {
            if (isNtripRadioMode)
                ConnectionState.CONNECTED
            else
                (connectionItem as ConnectionElement.StateConnectionElement).connectionState
        } else null

    /**
     * A null state from a stateless element falls to white, the same as every state except
     * NEED_ATTENTION.
     */
    private val backgroundColorId: Int
        get() = when (connectionState) {
            ConnectionState.NEED_ATTENTION -> R.color.color_red_light
            else -> R.color.color_white
        }

    private fun getTitle(ntrip: ConnectionElement.Ntrip): String {
        return ntrip.gpsFixQuality.toString()
    }

    /**
     * FRTK and RTK use light text, and all other qualities use dark text. This pairs with
     * getBackgroundColor for the same item.
     */
    private fun getTextColor(ntrip: ConnectionElement.Ntrip): Int {
        return when (ntrip.gpsFixQuality) {
            GpsFixQuality.FRTK -> R.color.color_text_light
            GpsFixQuality.RTK -> R.color.color_text_light
            else -> R.color.color_text_dark
        }
    }

    /**
     * Any quality other than DGPS, FRTK or RTK, including unlisted ones, uses the GPS color.
     */
    private fun getBackgroundColor(ntrip: ConnectionElement.Ntrip): Int {
        return when (ntrip.gpsFixQuality) {
            GpsFixQuality.DGPS -> R.color.ntrip_quality_dgps
            GpsFixQuality.FRTK -> R.color.ntrip_quality_frtk
            GpsFixQuality.RTK -> R.color.ntrip_quality_rtk
            else -> R.color.ntrip_quality_gps
        }
    }

    override fun bind(holder: ConnectionItemsItemHolder) {
        super.bind(holder)
        // The item and its state are copied into locals so the click lambdas capture this bind's
        // values, and so that `is` checks on item smart-cast.
        val item = connectionItem
        val connectionState = connectionState
        val context = holder.layout.context

        holder.layout.setBackgroundResource(backgroundColorId)

        // An Ntrip row is tappable whenever the model is enabled, whatever its connection state.
        val isNtripItemEnabled =
            item is ConnectionElement.Ntrip && enabled
        // Example: an enabled Network row that is CONNECTED is not clickable, while a
        // CanCommunication row stays clickable even when enabled is false.
        holder.layout.isEnabled =
            (enabled && (connectionState == ConnectionState.NEED_ATTENTION || isNtripItemEnabled)) || item is ConnectionElement.CanCommunication

        holder.layout.alpha = if (enabled) 1f else 0.6f
        // The branch order matters: NEED_ATTENTION wins, so an Ntrip row needing attention goes to
        // onErrorItemClick. A tap on an enabled L2 Ntrip row is swallowed. For CanCommunication
        // rows, this listener is later replaced in the per-type block.
        holder.layout.setDebouncedOnClickListener {
            when {
                connectionState == ConnectionState.NEED_ATTENTION -> onErrorItemClick(item)
                isNtripItemEnabled -> {
                    if (item is ConnectionElement.Ntrip && !isL2Device)
                        onNtripItemClick(item)
                }
                item is ConnectionElement.CanCommunication -> {
                    onCanCommunicationItemClick(item)
                }
            }
        }

        holder.ivComponentIcon.setImageResource(imageId)
        // Radio mode always hides the status. A disabled row always shows it. An enabled row shows
        // it only when the element carries a state.
        val isStatusVisible = when {
            isNtripRadioMode -> false
            enabled.not() -> true
            connectionState != null -> true
            else -> false
        }
        holder.tvDeviceStatus.isVisible = isStatusVisible
        // Stateless elements, whose state is null, display as DISABLED whenever the label is
        // visible.
        holder.tvDeviceStatus.setConnectionState(connectionState ?: ConnectionState.DISABLED)

        when (item) {
            is ConnectionElement.Ntrip -> {
                // This checks the item's own state rather than the radio-forced one, so a DISABLED
                // radio-mode item still hides the fix badge.
                holder.tvGpsStatus.isVisible =
                    (item as? ConnectionElement.StateConnectionElement)?.connectionState != ConnectionState.DISABLED
                holder.tvGpsStatus.text = getTitle(item)
                holder.tvGpsStatus.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, getBackgroundColor(item))
                )
                holder.tvGpsStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        getTextColor(item)
                    )
                )

                // The portrait arrow and the landscape button are mutually exclusive. Both need a
                // CONNECTED or NEED_ATTENTION state and a non-L2 device. The ?. calls skip these
                // views when the holder gives null for them.
                holder.imageArrowNext?.isVisible = context.isPortrait() &&
                        (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.NEED_ATTENTION) && !isL2Device

                holder.btnNext?.isVisible = context.isLandscape() && (
                        connectionState ==
                                ConnectionState.CONNECTED || connectionState == ConnectionState.NEED_ATTENTION
                        ) && !isL2Device

                // The button's listener is set even when the button is hidden.
                holder.btnNext?.setDebouncedOnClickListener {
                    if (!isL2Device)
                        onNtripItemClick(item)
                }

                // The RSSI badge appears only in radio mode and only when a reading exists. Its
                // text and colors come straight from the rssi result.
                holder.tvRssiSignal.isVisible =
                    item.rssiSignal != null && isNtripRadioMode
                item.rssiSignal?.let { rssiResult ->
                    if (isNtripRadioMode) {
                        holder.tvRssiSignal.text = rssiResult.title
                        holder.tvRssiSignal.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, rssiResult.backgroundColor)
                        )
                        holder.tvRssiSignal.setTextColor(
                            ContextCompat.getColor(context, rssiResult.textColor)
                        )
                    }
                }
            }
            is ConnectionElement.CanCommunication -> {
                holder.tvGpsStatus.isVisible = false
                holder.tvRssiSignal.isVisible = false
                holder.tvGpsStatus.text = ""
                // For CAN rows, both the button and the arrow are shown regardless of orientation.
                holder.btnNext?.isVisible = true
                holder.imageArrowNext?.isVisible = true

                // This listener is not debounced, unlike the row listener below.
                holder.btnNext?.setOnClickListener {
                    onCanCommunicationItemClick(item)
                }

                // This overrides the row listener set earlier, so CAN taps go straight to
                // onCanCommunicationItemClick with no state checks.
                holder.layout.setDebouncedOnClickListener {
                    onCanCommunicationItemClick(item)
                }
            }
            else -> {
                holder.tvGpsStatus.isVisible = false
                holder.tvRssiSignal.isVisible = false
                holder.tvGpsStatus.text = ""
                // Hiding the badges, button and arrow and clearing the button's listener stops a
                // recycled view from keeping the Ntrip or CAN setup from an earlier bind.
                holder.btnNext?.isVisible = false
                holder.imageArrowNext?.isVisible = false
                holder.btnNext?.setOnClickListener(null)
            }
        }
        // Example: a DualKit with serials A1 and B2 is shown as "A1 | B2". An Ntrip item shows its
        // mount point only for the NTRIP source, and every other source shows the base station
        // label.
        holder.tvName.text = when (item) {
            is ConnectionElement.Network -> item.networkType.name
            is ConnectionElement.SteeringController.Single -> item.controllerEntity.serialNumber
            is ConnectionElement.SteeringController.DualKit -> item.movingBaseController.serialNumber + " | " + item.movingRoverController.serialNumber
            is ConnectionElement.PowerWheel -> when (item.equipmentProviderType) {
                EquipmentProviderType.STEER_READY -> context.getString(R.string.asb_connect_can_steer_ready_setup)
                else -> context.getString(R.string.asb_power_wheel_title)
            }

            is ConnectionElement.Ntrip -> if (item.rtcmSource == RtcmSource.NTRIP) item.mountPoint else context.getString(
                R.string.asb_base_station
            )
            is ConnectionElement.CanCommunication -> context.getString(R.string.asb_can_communication)
        }

        // The title is hidden for PowerWheel and CanCommunication, whose componentNameId is
        // common_empty. setText still runs for them.
        holder.tvTitle.isVisible =
            item !is ConnectionElement.PowerWheel && item !is ConnectionElement.CanCommunication
        holder.tvTitle.setText(componentNameId)
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_connection_component

    /**
     * Each view is looked up by id through BaseEpoxyHolder delegates. btnNext and imageArrowNext
     * use bindOrNull, which makes them nullable, and that is why bind reaches them with ?. calls.
     */
    class ConnectionItemsItemHolder : BaseEpoxyHolder() {
        val layout by bind<ViewGroup>(R.id.cl_main_view)
        val ivComponentIcon by bind<ImageView>(R.id.iv_component_icon)
        val tvDeviceStatus by bind<StatusTextView>(R.id.tv_device_status)
        val tvGpsStatus by bind<TextView>(R.id.tv_gps_status)
        val tvName by bind<TextView>(R.id.tv_name)
        val tvTitle by bind<TextView>(R.id.tv_title)
        val btnNext by bindOrNull<Button>(R.id.btn_next)
        val imageArrowNext by bindOrNull<ImageView>(R.id.im_next)
        val tvRssiSignal by bind<TextView>(R.id.tv_rssi_quality)
    }
}

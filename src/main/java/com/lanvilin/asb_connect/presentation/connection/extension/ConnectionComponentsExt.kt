/*
 * Maps kit and correction-source enum values to the string and drawable resources that the
 * connection screens show. The EquipmentType functions end in else, so any type not listed falls
 * back to the generic steering controller or power wheel resource. The RtcmSource functions have
 * no else, so Kotlin requires a branch for every constant, and MIXED is shown the same way as
 * RADIO.
 */
package com.lanvilin.asb_connect.presentation.connection.extension

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.selrivel_sdk.model.RtcmSource

/** Name of the controller part of the kit on the connection diagram and summary. */
@StringRes
fun EquipmentType.getControllerNameId(): Int = when (this) {
    EquipmentType.DUAL_KIT -> R.string.asb_dual_antenna_kit
    EquipmentType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
    EquipmentType.L2 -> R.string.asb_my_equipment_l2
    EquipmentType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
    else -> R.string.asb_power_steer_controller
}

/**
 * This function branches on the same four kit types as getControllerNameId. A kit type added there
 * needs a branch here too, or it shows the generic controller icon next to its own name.
 */
@DrawableRes
fun EquipmentType.getControllerIconId(): Int = when (this) {
    EquipmentType.DUAL_KIT -> R.drawable.ic_asb_steering_controller_dual_kit
    EquipmentType.ASB_L2 -> R.drawable.ic_asb_l2
    EquipmentType.L2 -> R.drawable.ic_asb_equipment_l2_receiver
    EquipmentType.STEER_READY -> R.drawable.ic_asb_equipment_steer_ready_receiver
    else -> R.drawable.ic_asb_steering_controller
}

/** Name of the correction source the receiver uses. */
@StringRes
fun RtcmSource.getNtripRtcmSourceNameId(): Int = when (this) {
    RtcmSource.NTRIP -> R.string.common_ntrip
    RtcmSource.RADIO, RtcmSource.MIXED -> R.string.asb_radio_mode
}

@DrawableRes
fun RtcmSource.getNtripIconId(): Int = when (this) {
    RtcmSource.NTRIP -> R.drawable.ic_asb_ntrip_32
    RtcmSource.RADIO, RtcmSource.MIXED -> R.drawable.ic_asb_ntrip_radio_icon
}

/** The steering part: the power wheel, or the tractor's own steering for a steer-ready kit. */
@StringRes
fun EquipmentType.getPowerWheelNameId(): Int = when (this) {
    EquipmentType.STEER_READY -> R.string.asb_connect_can_steer_ready_setup
    else -> R.string.asb_power_wheel_title
}

@DrawableRes
fun EquipmentType.getPowerWheelIconId(): Int = when (this) {
    // Only the icon has a DUAL_KIT case, so a dual kit shows the plain power wheel title with its
    // own icon. STEER_READY is the one type that changes both.
    EquipmentType.DUAL_KIT -> R.drawable.ic_power_wheel_dual_kit_conected
    EquipmentType.STEER_READY -> R.drawable.ic_asb_can_steer_ready_asb_dialog
    else -> R.drawable.ic_power_wheel_conected
}

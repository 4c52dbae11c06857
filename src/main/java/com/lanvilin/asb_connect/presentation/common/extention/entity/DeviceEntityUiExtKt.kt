/*
 * Builds the text, string resource and drawable used to show a device in the UI. Names are built
 * as spanned strings whose parts are joined by deviceInfoDividerSpan. NAME_DIVIDER goes between
 * fields of one controller, and NEW_LINE goes between the two controllers of a dual kit.
 * getDeviceDisplayName picks a layout by device subtype and reuses getDisplayControllerName for
 * single-controller devices. getProductNameId and getImageId choose resources by subtype and, for
 * SelriVel receivers, also by provider type.
 */
package com.lanvilin.asb_connect.presentation.common.extention.entity

import android.content.Context
import android.text.SpannedString
import androidx.core.text.buildSpannedString
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType

/**
 * Passed to deviceInfoDividerSpan between two fields of one controller, such as serial number and
 * IP address.
 */
const val NAME_DIVIDER = " | "
/**
 * Passed to deviceInfoDividerSpan between the base and rover controllers of a dual kit name.
 */
const val NEW_LINE = "\n"

/**
 * AUTOSTEER shows a fixed label followed by the serial number. Every other provider shows the
 * serial number, then NAME_DIVIDER, then the endpoint IP address.
 */
fun ControllerEntity.getDisplayControllerName(context: Context): SpannedString = buildSpannedString {
    when (providerType) {
        EquipmentProviderType.AUTOSTEER -> {
            append(context.getString(R.string.asb_my_equipment_autosteer_ecu_s1))
            deviceInfoDividerSpan(NAME_DIVIDER)
            append(serialNumber)
        }
        else -> {
            append(serialNumber)
            deviceInfoDividerSpan(NAME_DIVIDER)
            append(endpoint.ipAddress)
        }
    }
}

/**
 * The when has no else branch, so it must cover every DeviceEntity subtype, and a new subtype will
 * not compile until a branch is added here.
 */
fun DeviceEntity.getDeviceDisplayName(context: Context): CharSequence {
    return when (this) {
        is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.getDisplayControllerName(context)
        is DeviceEntity.AutoSteerEcu -> controllerEntity.getDisplayControllerName(context)
        is DeviceEntity.Receiver.DualKitReceiver -> buildSpannedString {
            // The base controller comes first and the rover goes on the next line, each shown as
            // serial number and IP address, without the AUTOSTEER label.
            append(movingBaseController.serialNumber)
            deviceInfoDividerSpan(NAME_DIVIDER)
            append(movingBaseController.endpoint.ipAddress)
            deviceInfoDividerSpan(NEW_LINE)
            append(movingRoverController.serialNumber)
            deviceInfoDividerSpan(NAME_DIVIDER)
            append(movingRoverController.endpoint.ipAddress)
        }
    }
}

/**
 * A SelriVelReceiver whose provider is not listed, such as AUTOSTEER, gets the empty string
 * resource rather than a product name.
 */
fun DeviceEntity.getProductNameId(): Int = when (this) {
    is DeviceEntity.Receiver.SelriVelReceiver -> when (controllerEntity.providerType) {
        EquipmentProviderType.ASB -> R.string.common_power_steer_name
        EquipmentProviderType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
        EquipmentProviderType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
        EquipmentProviderType.EXTERNAL_SOCKET -> R.string.asb_my_equipment_l2
        else -> R.string.common_empty
    }
    is DeviceEntity.Receiver.DualKitReceiver -> R.string.asb_dual_antenna_kit
    is DeviceEntity.AutoSteerEcu -> R.string.asb_my_equipment_autosteer
}

/**
 * Unlisted SelriVelReceiver providers fall back to the generic other-device image.
 */
fun DeviceEntity.getImageId(): Int = when (this) {
    is DeviceEntity.Receiver.SelriVelReceiver ->  when (controllerEntity.providerType) {
        EquipmentProviderType.ASB -> R.drawable.ic_asb_equipment_powersteer
        EquipmentProviderType.ASB_L2 -> R.drawable.ic_asb_l2
        EquipmentProviderType.STEER_READY -> R.drawable.ic_asb_equipment_steer_ready_receiver
        EquipmentProviderType.EXTERNAL_SOCKET -> R.drawable.ic_asb_equipment_l2_receiver
        else -> R.drawable.ic_asb_equipment_other_device
    }
    is DeviceEntity.Receiver.DualKitReceiver -> R.drawable.ic_asb_equipment_powersteer_dual_kit
    is DeviceEntity.AutoSteerEcu -> R.drawable.ic_asb_autosteer_ecu
}

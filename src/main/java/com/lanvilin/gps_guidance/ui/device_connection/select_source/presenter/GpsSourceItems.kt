package com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.gps_guidance.R

/**
 * The GPS sources offered in the device connection wizard. filterMask: comma-separated parts of a
 * Bluetooth device name that mark a receiver of this kind (case ignored).
 */
enum class GpsSourceItems(
    @StringRes val header: Int,
    @DrawableRes val activeIcon: Int,
    @DrawableRes val inactiveIcon: Int,
    val filterMask: String? = null,
    val isLockInFree: Boolean = false
) {
    INTERNAL(R.string.gps_source_item_internal, R.drawable.ic_gps_internal, R.drawable.gps_source_internal),
    FIELD_BEE(R.string.gps_source_item_field_bee, R.drawable.ic_gps_fixed_black_24px, R.drawable.gps_source_external, "selrivel"),
    FIELD_BEE_L2(R.string.gps_source_item_field_bee_l2, R.drawable.ic_gps_field_bee_l2, R.drawable.ic_gps_field_bee_l2),
    FIELD_BEE_DUAL_KIT(R.string.gps_source_item_field_bee_dual_kit, R.drawable.ic_asb_component_dual_kit, R.drawable.ic_asb_component_dual_kit),
    FIELD_BEE_AUTOSTEER(R.string.gps_source_item_field_bee_autosteer, R.drawable.ic_asb_autosteer_ecu, R.drawable.ic_asb_autosteer_ecu),
    STEER_READY(R.string.gps_source_item_steer_ready, R.drawable.ic_addon_steer_ready, R.drawable.ic_addon_steer_ready),
    AUTOSTEER(R.string.gps_source_item_autosteer, R.drawable.ic_asb_autosteer_ecu, R.drawable.ic_asb_autosteer_ecu),
    OTHERS(R.string.gps_source_item_others, R.drawable.ic_gps_others_device, R.drawable.ic_gps_others_device, isLockInFree = true);

    /**
     * Steer Ready receivers are offered through the Selrivel autosteer row (the presenter shows
     * them as FIELD_BEE_AUTOSTEER), so they get no row of their own.
     */
    fun isVisibleForASBVersion(): Boolean = this != STEER_READY
}

/*
 * These functions map each vehicle type to the illustration drawable used for the wheel base,
 * coverage width and wheel angle steps. TRAILER returns 0, which is never a valid resource id, so
 * callers must treat it as meaning no image.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.annotation.DrawableRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.VehicleType

@DrawableRes
internal fun VehicleType.getWheelBaseImageRes(): Int {
    // The when over the enum has no else branch, so adding a VehicleType constant breaks
    // compilation until all three functions handle it.
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_base
        VehicleType.COMBINE -> R.drawable.im_combine_wheel_base
        VehicleType.TRAILER -> 0
    }
}

@DrawableRes
internal fun VehicleType.getCoverageWidthImageRes(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.im_vehicle_coverege_width
        VehicleType.COMBINE -> R.drawable.im_combine_coverege_width
        VehicleType.TRAILER -> 0
    }
}

@DrawableRes
internal fun VehicleType.getWheelAngleImageRes(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_angle
        VehicleType.COMBINE -> R.drawable.im_combine_wheel_angle
        VehicleType.TRAILER -> 0
    }
}

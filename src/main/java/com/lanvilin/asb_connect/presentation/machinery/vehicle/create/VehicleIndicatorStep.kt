package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep

/** Stages of the short vehicle creation shown by the indicator. */
enum class VehicleIndicatorStep(override val titleId: Int) : IndicatorStep {
    WHEEL_BASE(R.string.asb_wheel_base),
    REAR_AXLE(R.string.asb_rear_axle),
    WHEEL_ANGLE(R.string.asb_vehicle_profile_wheel_angle),
    SUMMARY(R.string.common_summary),
}

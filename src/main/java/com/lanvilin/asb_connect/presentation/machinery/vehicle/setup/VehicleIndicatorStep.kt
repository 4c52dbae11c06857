/*
 * The setup wizard's progress indicator shows four stages. Each supplies its title string through
 * IndicatorStep.titleId.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep

/** Stages of the vehicle setup shown by the indicator. */
enum class VehicleIndicatorStep(override val titleId: Int) : IndicatorStep {
    VEHICLE_MEASUREMENTS(R.string.common_measurements),
    CONTROLLER_PLACEMENT(R.string.asb_vehicle_title_controller_placement),
    CONTROLLER_POSITION(R.string.asb_vehicle_indicator_controller_position),
    SUMMARY(R.string.common_summary),
}

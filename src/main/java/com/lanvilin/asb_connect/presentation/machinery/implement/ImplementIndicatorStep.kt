/*
 * Stages of the add-implement indicator. Each stage holds the string resource that becomes
 * IndicatorStep's titleId.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep

/** Stages of the add-implement flow shown by the indicator. */
enum class ImplementIndicatorStep(override val titleId: Int) : IndicatorStep {
    /**
     * The type stage uses the hitch type string as its title.
     */
    IMPLEMENT_TYPE(R.string.asb_vehicle_implement_hitch_type),
    WIDTH(R.string.common_implement_width),
    DISTANCE(R.string.common_distance_to_implement),
    OFFSET(R.string.asb_implement_offset),
    SUMMARY(R.string.common_summary),
}

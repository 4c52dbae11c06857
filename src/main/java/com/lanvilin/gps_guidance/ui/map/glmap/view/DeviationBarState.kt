package com.lanvilin.gps_guidance.ui.map.glmap.view

import com.lanvilin.passbuilder.pass_builder.PassType

/**
 * The deviation bar: how far and to which side the vehicle is off the current pass, in the user's
 * length unit, coloured by level.
 */
data class DeviationBarState(
    val visible: Boolean = false,
    val passIndex: Int = 0,
    val deviationAmount: Int = 0,
    val deviationUnit: String = "",
    val deviationLevel: DeviationLevel = DeviationLevel.GREEN,
    val deviationDirection: DeviationDirection = DeviationDirection.NONE,
    val passType: PassType? = null,
    val isInnerPassPresent: Boolean = false,
) {
    enum class DeviationDirection { LEFT, RIGHT, NONE }

    enum class DeviationLevel { GREEN, ORANGE, RED }
}

package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * Which guidance point the driver has to set next: A or B of an AB line (taken at the current
 * position), A or B of a manual AB line, or none.
 */
enum class ManualPointState {
    NONE,
    POINT_A,
    POINT_B,
    MANUAL_POINT_A,
    MANUAL_POINT_B
}

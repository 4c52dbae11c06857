package com.lanvilin.gps_guidance.ui.viewmodel

/**
 * Which guidance point the pass builder could not use: point A, point B, or none.
 */
enum class TypePassBuilderExceptionUI {
    NONE,
    INVALID_A,
    INVALID_B
}

package com.lanvilin.gps_guidance.ui.viewmodel

/**
 * Whether the tramline button may open the tramline manager; message says why it may not.
 */
data class TramLineButtonState(
    val isTramLineButtonEnabled: Boolean = true,
    val message: String = ""
)

package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.ui.android_components.mvi.ISingleAction

/** One-off orders from PowersteerAdjustViewModel to the popup. */
sealed interface PowersteerAdjustAction : ISingleAction {
    data object ShowError : PowersteerAdjustAction
    data object OpenPresetDetail : PowersteerAdjustAction
}

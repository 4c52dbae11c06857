/*
 * One-off actions the low speed dialog handles: showing an error or showing the low-speed info
 * dialog.
 */
package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class LowSpeedAction : ISingleAction {
    data class ShowError(val throwable: Throwable) : LowSpeedAction()
    object ShowLowSpeedInfoDialog : LowSpeedAction()
}

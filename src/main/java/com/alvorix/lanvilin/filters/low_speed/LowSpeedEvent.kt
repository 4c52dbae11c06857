package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.ui.android_components.mvi.IViewEvent

/**
 * What the low-speed dialog sends to its view model.
 */
sealed class LowSpeedEvent : IViewEvent {
    object Load : LowSpeedEvent()
    data class UpdateDisengageSpeed(val isChecked: Boolean) : LowSpeedEvent()
    data class UpdateLowSpeed(val isChecked: Boolean) : LowSpeedEvent()
}

package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * The low-speed dialog: null values are not loaded (yet, or the read failed), and their switches
 * stay disabled.
 */
data class LowSpeedState(
    val isLowSpeed: Boolean? = null,
    val autosteeringDisengageStatus: AutosteeringDisengageStatus? = null,
    val isDisengageAvailable: Boolean = false,
) : IViewState {

    val isLowSpeedEnabled: Boolean
        get() = isLowSpeed != null

    val isDisengageStatusEnabled: Boolean
        get() = isDisengageAvailable && autosteeringDisengageStatus != null
}

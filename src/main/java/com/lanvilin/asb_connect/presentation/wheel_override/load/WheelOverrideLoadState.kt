/*
 * Defines the four states of the wheel override load dialog. Only Loaded carries data: the fetched
 * entity, which the view model reuses to resend its value without fetching again.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.ui.android_components.mvi.IViewState

internal sealed class WheelOverrideLoadState : IViewState {
    /**
     * Idle state.
     */
    object Idle : WheelOverrideLoadState()

    /**
     * Loading state.
     */
    object Loading : WheelOverrideLoadState()

    /**
     * Loaded state.
     */
    data class Loaded(val wheelOverrideEntity: WheelOverrideEntity) : WheelOverrideLoadState()

    /**
     * Failed state.
     */
    object Failed : WheelOverrideLoadState()
}

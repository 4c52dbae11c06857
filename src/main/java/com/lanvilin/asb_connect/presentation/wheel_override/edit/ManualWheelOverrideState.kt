/*
 * Holds the edit screen state: the committed wheel override, the value the user picked, and the
 * save phase, idle by default.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class ManualWheelOverrideState(
    val wheelOverrideEntity: WheelOverrideEntity,
    val selectedValue : Int,
    val saveProgress : SaveProgress = SaveProgress.IDLE,
) : IViewState

/*
 * Reducers for the low speed dialog state. Each event returns a copy of the previous state with
 * one field replaced and every other field kept.
 */
package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class LowSpeedReduceEvent : IReduceEvent<LowSpeedState> {

    data class UpdateLowSpeed(
        val isLowSpeed: Boolean?,
    ) : LowSpeedReduceEvent() {
        override fun reduce(previousState: LowSpeedState): LowSpeedState {
            // A null value is stored as is, and the dialog renders a null isLowSpeed as an
            // unchecked switch.
            return previousState.copy(isLowSpeed = isLowSpeed)
        }
    }

    data class UpdateDisengage(
        val autosteeringDisengageStatus: AutosteeringDisengageStatus?,
    ) : LowSpeedReduceEvent() {
        override fun reduce(previousState: LowSpeedState): LowSpeedState {
            return previousState.copy(autosteeringDisengageStatus = autosteeringDisengageStatus)
        }
    }

    /**
     * Changes only whether the disengage row is available; the disengage status itself is left
     * untouched.
     */
    data class UpdateReceiverConnection(val isDisengageAvailable: Boolean) :
        LowSpeedReduceEvent() {

        override fun reduce(previousState: LowSpeedState): LowSpeedState {
            return previousState.copy(isDisengageAvailable = isDisengageAvailable)
        }
    }
}

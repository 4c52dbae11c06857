/*
 * Defines the closed set of user intents the powersteer adjustment dialog sends as IViewEvent
 * values; each subtype carries only the value its intent needs.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.ui.android_components.mvi.IViewEvent

internal sealed class PowersteerAdjustEvent : IViewEvent {
    data class Disengage(val openDetails: Boolean) : PowersteerAdjustEvent()
    data object LoadPresets : PowersteerAdjustEvent()
    /**
     * vehicleID defaults to null, so Load can be sent without naming a vehicle.
     */
    data class Load(val vehicleID: Int? = null) : PowersteerAdjustEvent()
    data class SetPreset(val value: UiAdjustmentModel) : PowersteerAdjustEvent()
    data class UpdateMotorAggressivness(val value: Int) : PowersteerAdjustEvent()
    /**
     * Carries no value, so it names a toggle rather than a target tilt state.
     */
    data object TurnOnOffTilt : PowersteerAdjustEvent()
    data class ImplementCoefficient(val value: Int) : PowersteerAdjustEvent()
    data class AheadTime(val value: Int) : PowersteerAdjustEvent()
}

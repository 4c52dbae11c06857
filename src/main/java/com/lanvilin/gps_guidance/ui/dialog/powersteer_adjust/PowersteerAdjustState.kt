/*
 * Models the dialog screen as loading, loaded or failed. Loaded holds the slider values, the
 * selected preset, the tilt status and flags for which controls are available. Most flags have
 * defaults.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.selrivel_sdk.model.TiltState

internal sealed class PowersteerAdjustState : IViewState {
    data object Loading : PowersteerAdjustState()
    /**
     * valueMotorAggressivness, valueAheadTime, selected, tiltState and valueImplementCoefficient
     * have no defaults, so every construction must pass them, where allowed as null.
     */
    data class Loaded(
        val valueMotorAggressivness: Int,
        val valueAheadTime: Int?,
        val selected: UiAdjustmentModel?,

        val tiltState: TiltState,
        val isTiltAvailable: Boolean = false,
        val algoType: AlgorithmType? = null,

        val isMotorAggressivnessAvailable: Boolean = true,
        val isTiltCalibrated: TiltCalibrationUIState = TiltCalibrationUIState.NotCalibrated,
        val valueImplementCoefficient: Double?,
        val isImplementCoefficientAvailable: Boolean = false,
    ) : PowersteerAdjustState() {
        // Instances never compare equal, not even to themselves.
        override fun equals(other: Any?): Boolean = false
        /**
         * One constant hash for every instance agrees with equals, which never reports a match.
         */
        override fun hashCode(): Int = 0
    }

    data object Failed : PowersteerAdjustState()
}

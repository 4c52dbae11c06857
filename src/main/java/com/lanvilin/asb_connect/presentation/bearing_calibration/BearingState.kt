/*
 * A screen's view state that pairs a calibration progress phase with optional installation and
 * vehicle details; the phase supplies the status drawable and proceed-button text, and the vehicle
 * decides the profile icon.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

data class BearingState(
    val progressState: ProgressState,
    val installation: ASBInstallationEntity? = null,
    val vehicle: VehicleDetailsEntity? = null
): IViewState {
    /**
     * Idle and InProgress keep the base defaults (wheel drawable, start text); Success overrides
     * both through getters, and Failed clears the drawable to null and switches to try-again text.
     */
    sealed class ProgressState() {
        open val statusDrawable: Int? = R.drawable.ic_wheel_flat
        open val btnProceedTxt: Int = R.string.common_start
        object Idle: ProgressState(){
        }

        object InProgress: ProgressState() {
        }

        object Success: ProgressState() {
            override val statusDrawable: Int
                get() = R.drawable.ic_stop_sign
            override val btnProceedTxt: Int
                get() = R.string.common_finish
        }

        /**
         * As a data class, two failures with the same error and the same calibrationStartFailed
         * flag compare equal; the flag defaults to false.
         */
        data class Failed(
            val headingCalibrationError: HeadingCalibrationErrorEntity,
            val calibrationStartFailed: Boolean = false,
        ): ProgressState() {
            override val statusDrawable: Int? = null
            override val btnProceedTxt: Int = R.string.common_try_again
        }
    }

    /**
     * True only for Failed and Idle; InProgress and Success both give false.
     */
    val allowCalibrationSkip: Boolean
        get() = progressState is ProgressState.Failed || progressState is ProgressState.Idle

    /**
     * Falls back to VEHICLE whenever no vehicle details are set.
     */
    val vehicleType: VehicleType
        get() = vehicle?.type ?: VehicleType.VEHICLE

    val vehicleProfileIconRes: Int
        get() = when(vehicleType) {
            VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
            else -> R.drawable.ic_vehicle_setup_tractor
        }
}

package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * Wheel angle calibration: Idle -> LeftAngle -> RightAngle -> Success. An Error keeps the step
 * that failed, and retrying goes back to it.
 */
data class CalibrationTurnAngleState(
    val progressState: ProgressState,
    val leftAngle: Double = 0.0,
    val rightAngle: Double = 0.0,
    val vehicleDetailsEntity: VehicleDetailsEntity? = null,
    val asbInstallationEntity: ASBInstallationEntity? = null,
) : IViewState {

    val vehicleType: VehicleType
        get() = vehicleDetailsEntity?.type ?: progressState.vehicleType

    @get:DrawableRes
    val vehicleProfileIvRes: Int
        get() = when (vehicleType) {
            VehicleType.VEHICLE -> R.drawable.ic_vehicle_setup_tractor
            VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
            VehicleType.TRAILER -> 0
        }

    @get:DrawableRes
    val idleParkingImageRes: Int
        get() = if (vehicleType == VehicleType.VEHICLE) {
            R.drawable.ic_calibration_precise_turn_angle
        } else {
            R.drawable.ic_calibration_precise_turn_angle_combine
        }

    sealed class ProgressState(open val vehicleType: VehicleType) {

        /** The state GoNext moves to; null after the last step (the vehicle is saved then). */
        abstract val nextProgressState: ProgressState?

        @get:StringRes
        abstract val btnContinueTextRes: Int

        @get:RawRes
        val rawRes: Int
            get() = when (this) {
                is Success -> if (vehicleType == VehicleType.VEHICLE) R.raw.turn_angle_success else R.raw.turn_angle_success_combine
                is Error -> if (vehicleType == VehicleType.VEHICLE) R.raw.turn_angle_error else R.raw.turn_angle_error_combine
                else -> if (vehicleType == VehicleType.VEHICLE) R.raw.calibration_precise_angle else R.raw.calibration_precise_angle_combine
            }

        data class Idle(override val vehicleType: VehicleType) : ProgressState(vehicleType) {
            override val nextProgressState: ProgressState get() = LeftAngle(vehicleType)
            override val btnContinueTextRes: Int get() = R.string.common_start
        }

        data class LeftAngle(override val vehicleType: VehicleType) : ProgressState(vehicleType) {
            override val nextProgressState: ProgressState get() = RightAngle(vehicleType)
            override val btnContinueTextRes: Int get() = R.string.common_next
        }

        data class RightAngle(override val vehicleType: VehicleType) : ProgressState(vehicleType) {
            override val nextProgressState: ProgressState get() = Success(vehicleType)
            override val btnContinueTextRes: Int get() = R.string.common_next
        }

        data class Success(override val vehicleType: VehicleType) : ProgressState(vehicleType) {
            override val nextProgressState: ProgressState? get() = null
            override val btnContinueTextRes: Int get() = R.string.common_finish
        }

        /** Retrying goes back to the step that failed. */
        data class Error(
            val previousStep: ProgressState,
            override val vehicleType: VehicleType,
        ) : ProgressState(vehicleType) {
            override val nextProgressState: ProgressState get() = previousStep
            override val btnContinueTextRes: Int get() = R.string.common_try_again
        }
    }
}

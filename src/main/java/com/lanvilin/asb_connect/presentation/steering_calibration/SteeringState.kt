/*
 * Holds the immutable state of the steering calibration screen and derives display values from it:
 * vehicle drawables, whether skipping or the manual-ride hint applies, the calibration area size
 * scaled from the wheel base, and the drawable and colour of three progress indicators.
 * ProgressState drives the button text and the skip rule.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SpeedUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * speedUnitsName and speedUnit default to a matching kilometres-per-hour pair but are separate
 * fields, so a copy must change both together.
 */
data class SteeringState(
    val progressState: ProgressState,
    val installation: ASBInstallationEntity? = null,
    val vehicle: VehicleDetailsEntity? = null,
    val rightTurns: Int = 0,
    val leftTurns: Int = 0,
    val speed: Double = 0.0,
    val speedUnitsName: String = "km/h",
    val speedUnit: SpeedUnits = SpeedUnits.KILOMETERS_PER_HOUR,
) : IViewState {

    /**
     * True only for Failed, whatever its error, and for Idle.
     */
    val allowCalibrationSkip: Boolean
        get() = progressState is ProgressState.Failed || progressState == ProgressState.Idle

    /**
     * Computed once when the instance is built, unlike the getters below; copy rebuilds it.
     */
    val vehicleTopViewRes: Int =
        if (vehicle?.type == VehicleType.COMBINE) R.drawable.ic_asb_combine_top_view
        else R.drawable.ic_asb_tractor_top_view

    /**
     * Strictly more than four turns in total: 3 right plus 2 left gives 5 and shows it, 2 plus 2
     * does not.
     */
    val isPrepareToManualRideVisible: Boolean
        get() = (rightTurns + leftTurns) > TURNS_AMOUNT_FOR_MANUAL_STEERING

    /**
     * Example: a wheel base of 250 in centimetres gives 250*6/100 = 15 wide and 250*18/100 = 45
     * long; 120 in imperial units gives 60 and 180. Null without a vehicle.
     */
    val widthOfCalibrationArea: Int? get() = vehicle?.let { (it.wheelBase * WIDTH_SCALE_FACTOR / divider).toInt() }
    val lengthOfCalibrationArea: Int? get() = vehicle?.let { (it.wheelBase * LENGTH_SCALE_FACTOR / divider).toInt() }
    val vehicleProfileIvRes = if (vehicle?.type == VehicleType.COMBINE) R.drawable.ic_vehicle_setup_combine
    else R.drawable.ic_vehicle_setup_tractor
    /**
     * Any unit other than CENTIMETERS takes the feet label, matching divider's choice.
     */
    val lengthUnitsName: Int? get() = vehicle?.let { if (it.lengthUnits == LengthUnits.CENTIMETERS) R.string.common_distance_metric_meter else R.string.common_distance_imperial_ft }
    // Converts the wheel base to feet for imperial units, to metres otherwise
    val divider: Int get() = if (vehicle != null && vehicle.lengthUnits != LengthUnits.CENTIMETERS) FT_DIVIDER else M_DIVIDER

    sealed class ProgressState {
        /**
         * Idle and InProgress keep this text; Success and Failed override it.
         */
        open val btnProceedTxt: Int = R.string.common_start

        object Success: ProgressState() {
            override val btnProceedTxt: Int get() = R.string.common_finish
        }

        data class Failed(val steeringCalibrationError: SteeringPreciseCalibrationError?, val calibrationStartFailed: Boolean = false): ProgressState() {
            override val btnProceedTxt: Int get() = R.string.common_try_again
        }

        object Idle: ProgressState()
        object InProgress: ProgressState()
    }

    /**
     * The indicators fill in turn as amount rises: at 0 the first is half, at 1 the second, at 2
     * the third; larger or negative values show done.
     */
    fun getFirstIndicatorDrawRes(amount: Int) = if (amount == 0) R.drawable.ic_asb_checkmark_half else R.drawable.ic_asb_checkmark_done
    fun getSecondIndicatorDrawRes(amount: Int) = when (amount) {
        0 -> R.drawable.ic_asb_checkmark_empty
        1 -> R.drawable.ic_asb_checkmark_half
        else -> R.drawable.ic_asb_checkmark_done
    }
    fun getThirdIndicatorDrawRes(amount: Int) = when (amount) {
        0 -> R.drawable.ic_asb_checkmark_empty
        1 -> R.drawable.ic_asb_checkmark_empty
        2 -> R.drawable.ic_asb_checkmark_half
        else -> R.drawable.ic_asb_checkmark_done
    }
    /**
     * Colours follow the drawable thresholds: yellow for half, white for empty, green for done.
     */
    fun getFirstIndicatorColorRes(amount: Int) = if (amount == 0) R.color.color_yellow_light else R.color.color_green_light
    fun getSecondIndicatorColorRes(amount: Int) = when (amount) {
        0 -> R.color.color_white
        1 -> R.color.color_yellow_light
        else -> R.color.color_green_light
    }
    fun getThirdIndicatorColorRes(amount: Int) = when (amount) {
        0 -> R.color.color_white
        1 -> R.color.color_white
        2 -> R.color.color_yellow_light
        else -> R.color.color_green_light
    }

    companion object {
        const val TURNS_AMOUNT_FOR_MANUAL_STEERING = 4
        const val WIDTH_SCALE_FACTOR = 6
        const val LENGTH_SCALE_FACTOR = 18
        const val FT_DIVIDER = 12
        const val M_DIVIDER = 100
    }
}

/*
 * Models the short vehicle creation wizard as a fixed chain of steps: machine type, details, three
 * measurement steps, a summary and a completion screen. Each step carries the string resources for
 * its title and buttons, the navigation destination id of its screen, and links to its neighbours
 * through previousStep and nextStep. screenDirection supplies the navigation action that opens a
 * step's screen from the screen before it. The first step, and the measurement steps that share a
 * screen with the step before them, do not override it and so return null.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.details.ShortVehicleCreateDetailsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement.ShortVehicleMeasurementsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary.ShortVehicleSummaryFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.vehicle_type.ShortVehicleCreateTypeFragmentDirections
import java.io.Serializable

/**
 * Button labels default to the shared continue and go-back strings, so a step overrides only the
 * one that differs, such as MachineryType's cancel label or Summary's save label.
 */
sealed class ShortVehicleStep(
    open val titleId: Int,
    @StringRes
    open val continueButtonId: Int = R.string.common_continue,
    @StringRes
    open val backButtonId: Int = R.string.common_go_back,
    @IdRes
    open val screenId: Int
) : Serializable {
    /**
     * Each override names an action whose source is the previous step's fragment and whose target
     * is this step's fragment; for example, Summary's action runs from the measurements fragment
     * to the summary fragment.
     */
    open fun screenDirection(): NavDirections? = null
    /**
     * Following nextStep from MachineryType visits Details, WheelBase, CoverageWidth, WheelAngle,
     * Summary and then Complete. previousStep walks the same path back from Summary and ends in
     * null at MachineryType.
     */
    abstract val previousStep: ShortVehicleStep?
    abstract val nextStep: ShortVehicleStep?

    data object Details : ShortVehicleStep(
        titleId = R.string.asb_vehicle_title_create,
        screenId = R.id.shortVehicleCreateDetailsFragment
    ) {
        override fun screenDirection(): NavDirections {
            return ShortVehicleCreateTypeFragmentDirections
                .actionShortVehicleCreateTypeFragmentToShortVehicleCreateDetailsFragment()
        }

        override val previousStep: ShortVehicleStep
            get() = MachineryType
        override val nextStep: VehicleMeasurements
            get() = VehicleMeasurements.WheelBase
    }

    /**
     * This is the first step, so previousStep is null and the back button reads as cancelling
     * creation.
     */
    data object MachineryType : ShortVehicleStep(
        titleId = R.string.asb_vehicle_title_create,
        backButtonId = R.string.common_cancel_creation,
        screenId = R.id.shortVehicleCreateTypeFragment
    ) {
        override val nextStep: ShortVehicleStep
            get() = Details
        override val previousStep: ShortVehicleStep?
            get() = null
    }

    /**
     * All three measurement steps use the same measurements fragment as their screen id and differ
     * only in title and links.
     */
    sealed class VehicleMeasurements(
        override val titleId: Int,
        override val continueButtonId: Int,
        override val screenId: Int,
    ) : ShortVehicleStep(
        titleId = titleId,
        continueButtonId = R.string.common_continue,
        screenId = screenId
    ) {

        data object WheelBase : VehicleMeasurements(
            titleId = R.string.asb_wheel_base,
            continueButtonId = R.string.common_continue,
            screenId = R.id.shortVehicleMeasurementsFragment
        ) {
            /**
             * This is the only measurement step with an action, since it is the one entered from
             * the details fragment.
             */
            override fun screenDirection(): NavDirections {
                return ShortVehicleCreateDetailsFragmentDirections
                    .actionShortVehicleCreateDetailsFragmentToShortVehicleMeasurementsFragment()
            }

            override val previousStep: Details
                get() = Details
            override val nextStep: ShortVehicleStep
                get() = CoverageWidth
        }

        /**
         * This step does not override screenDirection, so it returns null, in line with sharing
         * WheelBase's screen id.
         */
        data object CoverageWidth : VehicleMeasurements(
            titleId = R.string.asb_vehicle_rear_axle_measurement,
            continueButtonId = R.string.common_continue,
            screenId = R.id.shortVehicleMeasurementsFragment,
        ) {
            override val previousStep: VehicleMeasurements
                get() = WheelBase
            override val nextStep: VehicleMeasurements
                get() = WheelAngle
        }

        data object WheelAngle : VehicleMeasurements(
            titleId = R.string.asb_vehicle_title_wheel_angle,
            continueButtonId = R.string.common_continue,
            screenId = R.id.shortVehicleMeasurementsFragment,
        ) {
            override val previousStep: VehicleMeasurements
                get() = CoverageWidth
            override val nextStep: Summary
                get() = Summary
        }
    }

    data object Summary : ShortVehicleStep(
        titleId = R.string.common_summary,
        continueButtonId = R.string.asb_vehicle_summary_save_profile,
        screenId = R.id.shortVehicleSummaryFragment
    ) {
        override fun screenDirection(): NavDirections {
            return ShortVehicleMeasurementsFragmentDirections
                .actionShortVehicleMeasurementsFragmentToShortVehicleSummaryFragment()
        }

        override val previousStep: ShortVehicleStep
            get() = VehicleMeasurements.WheelAngle
        override val nextStep: ShortVehicleStep
            get() = Complete
    }

    /**
     * This is the terminal step: both links are null, so neither nextStep nor previousStep leads
     * anywhere from here.
     */
    object Complete : ShortVehicleStep(
        titleId = R.string.asb_vehicle_create_short_summary_title,
        screenId = R.id.shortVehicleCreatedFragment
    ) {
        override val nextStep: ShortVehicleStep?
            get() = null
        override val previousStep: ShortVehicleStep?
            get() = null

        override fun screenDirection(): NavDirections {
            return ShortVehicleSummaryFragmentDirections
                .actionShortVehicleSummaryFragmentToShortVehicleCreatedFragment()
        }
    }
}

/*
 * Models the vehicle-creation wizard as an immutable chain of step objects. Each step holds its
 * title, button labels, hint-pane visibility, main and hint destinations, and the step before it.
 * Calling nextStep() on the current step builds the following one with the current step as its
 * previousScreen, so the path taken forms a backward-linked list. nextStepDirection() supplies
 * navigation actions when the next step lives on a different fragment, and previousDirection()
 * supplies fragment ids to pop back to. The order runs from MachineryType through CreateVehicle,
 * an optional ControllerPlacement, four Parameters steps and two Offset steps, to Summary and
 * Completed.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details.VehicleControllerPlacementFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details.VehicleCreateDetailsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.VehicleCommonHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles.VehicleCreateHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles.VehicleTypeHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleMeasurementsFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleOffsetFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary.VehicleSummaryFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.vehicle_type.VehicleCreateTypeFragmentDirections
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Base of every wizard step; the button labels default to the shared continue and go-back strings,
 * and subclasses override only what differs.
 */
sealed class VehicleStep(
    open val id: Int,
    open val titleId: Int,
    open val continueButtonId: Int = R.string.common_continue,
    open val backButtonId: Int = R.string.common_go_back,
    open val hintFragmentVisible: Boolean = true,
    open val previousScreen: VehicleStep?
) {

    /**
     * Default hint-pane destination; Summary is the only step that replaces it.
     */
    open val hintScreenId: Int = R.id.vehicleHintFragment
    abstract val mainScreenId: Int

    /**
     * Completed is the only step that returns null here, which marks the end of the chain.
     */
    abstract fun nextStep(): VehicleStep?

    open fun previousDirection(): VehicleStepPopIds? = null
    /**
     * Stays null for steps whose successor shares the same main fragment, so advancing between
     * them needs no navigation action.
     */
    open fun nextStepDirection(): VehicleStepDirection? = null

    /**
     * First step of the chain, with a null previousScreen. Its three fields hold the user's
     * choices and default to ONE_DEVICE, roof available and VEHICLE.
     */
    data class MachineryType(
        val installationType: InstallationType = InstallationType.ONE_DEVICE,
        val isRoofAvailable: Boolean = true,
        val vehicleType: VehicleType = VehicleType.VEHICLE,
    ) : VehicleStep(
        id = ID_MACHINERY_TYPE,
        titleId = R.string.asb_vehicle_title_create,
        hintFragmentVisible = false,
        previousScreen = null
    ) {
        override val mainScreenId: Int = R.id.vehicleCreateTypeFragment

        /**
         * Copies the three choices forward, because every later branch depends on them.
         */
        override fun nextStep(): VehicleStep = CreateVehicle(
            installationType = installationType,
            vehicleType = vehicleType,
            isRoofAvailable = isRoofAvailable,
        )

        /**
         * With no earlier step to return to, the back button is labelled as cancelling creation.
         */
        override val backButtonId: Int = R.string.common_cancel_creation

        /**
         * The main pane goes from type selection to the create-params fragment, and the hint pane
         * goes from the type hint to the create hint.
         */
        override fun nextStepDirection(): VehicleStepDirection = VehicleStepDirection(
            VehicleCreateTypeFragmentDirections.actionVehicleCreateTypeFragmentToVehicleCreateParamsFragment(),
            VehicleTypeHintFragmentDirections.actionVehicleTypeHintFragmentToVehicleCreateHintFragment()
        )
    }

    /**
     * Its previousScreen is rebuilt from its own fields instead of being passed in, so going back
     * restores a MachineryType with the same selections. Because it is not a constructor property,
     * it takes no part in data-class equality here.
     */
    data class CreateVehicle(
        val installationType: InstallationType = InstallationType.ONE_DEVICE,
        val isRoofAvailable: Boolean = true,
        val vehicleType: VehicleType
    ) : VehicleStep(
        id = ID_CREATE_VEHICLE,
        titleId = R.string.asb_vehicle_title_create,
        hintFragmentVisible = true,
        previousScreen = MachineryType(installationType, isRoofAvailable, vehicleType)
    ) {
        override val mainScreenId: Int = R.id.vehicleCreateParamsFragment

        override val backButtonId: Int = R.string.common_go_back

        /**
         * COMBINE always leads to WheelBase with isRoofAvailable forced to true. Otherwise,
         * DUAL_KIT gives WheelBase(DUAL_KIT, true) whatever the roof flag is. ONE_DEVICE with a
         * roof gives ControllerPlacement. ONE_DEVICE without a roof gives WheelBase(ONE_DEVICE,
         * false).
         */
        override fun nextStep(): VehicleStep? = when (vehicleType) {
            VehicleType.COMBINE -> Parameters.WheelBase(installationType, true, this)
            else -> when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    if (isRoofAvailable) {
                        ControllerPlacement(this)
                    } else {
                        Parameters.WheelBase(installationType, false, this)
                    }
                }
                InstallationType.DUAL_KIT -> Parameters.WheelBase(installationType, true, this)
            }
        }

        /**
         * Going back pops the main pane to type selection and the hint pane to the type hint.
         */
        override fun previousDirection(): VehicleStepPopIds? = VehicleStepPopIds(
            R.id.vehicleCreateTypeFragment,
            R.id.vehicleTypeHintFragment
        )

        /**
         * This branching mirrors nextStep(), and the two must change together or the fragment
         * shown will not match the step. Only a non-combine ONE_DEVICE with a roof navigates to
         * controller placement; every other case goes straight to the parameters fragment.
         */
        override fun nextStepDirection(): VehicleStepDirection = VehicleStepDirection(
            when (vehicleType) {
                VehicleType.COMBINE -> VehicleCreateDetailsFragmentDirections
                    .actionVehicleCreateParamsFragmentToVehicleParametersFragment()

                else -> when (installationType) {
                    InstallationType.DUAL_KIT -> VehicleCreateDetailsFragmentDirections
                        .actionVehicleCreateParamsFragmentToVehicleParametersFragment()

                    InstallationType.ONE_DEVICE -> if (isRoofAvailable) {
                        VehicleCreateDetailsFragmentDirections
                            .actionVehicleDetailsFragmentToVehicleControllerPlacementFragment()
                    } else {
                        VehicleCreateDetailsFragmentDirections
                            .actionVehicleCreateParamsFragmentToVehicleParametersFragment()
                    }
                }
            },
            VehicleCreateHintFragmentDirections.actionVehicleCreateHintFragmentToVehicleHintFragment()
        )
    }

    /**
     * Reached only from CreateVehicle's ONE_DEVICE-with-roof branch, and the CreateVehicle type of
     * previousScreen enforces that.
     */
    data class ControllerPlacement(override val previousScreen: CreateVehicle) : VehicleStep(
        id = ID_CONTROLLER_PLACEMENT,
        titleId = R.string.asb_vehicle_title_controller_placement,
        hintFragmentVisible = true,
        previousScreen = previousScreen
    ) {
        override val mainScreenId: Int = R.id.vehicleControllerPlacementFragment

        /**
         * The installation type and roof flag are fixed because the single branch that reaches
         * this step already implies ONE_DEVICE with a roof.
         */
        override fun nextStep(): VehicleStep = Parameters.WheelBase(
            installationType = InstallationType.ONE_DEVICE,
            isRoofAvailable = true,
            previousScreen = this
        )

        /**
         * Pops back to the create-params fragment and the create hint that CreateVehicle showed.
         */
        override fun previousDirection(): VehicleStepPopIds? = VehicleStepPopIds(
            R.id.vehicleCreateParamsFragment,
            R.id.vehicleCreateHintFragment
        )

        /**
         * The null hint action leaves the hint pane where it is while the main pane moves to the
         * parameters fragment.
         */
        override fun nextStepDirection(): VehicleStepDirection = VehicleStepDirection(
            VehicleControllerPlacementFragmentDirections
                .actionVehicleControllerPlacementFragmentToVehicleParametersFragment(),
            null
        )
    }

    /**
     * Four measurement steps that share one main fragment, so moving among them changes the step
     * object and title but triggers no navigation.
     */
    sealed class Parameters(
        override val id: Int,
        override val titleId: Int,
        override val hintFragmentVisible: Boolean = true,
        override val previousScreen: VehicleStep?
    ) : VehicleStep(
        id = id, titleId = titleId, hintFragmentVisible = hintFragmentVisible, previousScreen = previousScreen
    ) {
        /**
         * Shared by WheelBase, CoverageWidth, WheelAngle and Height.
         */
        override val mainScreenId: Int = R.id.vehicleParametersFragment

        /**
         * previousScreen is typed as plain VehicleStep because this step can follow either
         * CreateVehicle or ControllerPlacement.
         */
        data class WheelBase(
            val installationType: InstallationType,
            val isRoofAvailable: Boolean,
            override val previousScreen: VehicleStep
        ) : Parameters(
            id = ID_WHEEL_BASE,
            titleId = R.string.asb_wheel_base,
            previousScreen = previousScreen
        ) {
            /**
             * Passes installationType and isRoofAvailable on unchanged.
             */
            override fun nextStep(): VehicleStep = CoverageWidth(
                installationType = installationType,
                isRoofAvailable = isRoofAvailable,
                previousScreen = this
            )

            /**
             * The pop target follows the preceding step: ControllerPlacement pops to controller
             * placement and CreateVehicle to the create-params fragment. The hint pane is left
             * untouched.
             */
            override fun previousDirection(): VehicleStepPopIds? = VehicleStepPopIds(
                when (previousScreen) {
                    is ControllerPlacement -> R.id.vehicleControllerPlacementFragment
                    else -> R.id.vehicleCreateParamsFragment
                }, null
            )
        }

        /**
         * previousScreen must be a WheelBase, so the measurement steps can only run in this fixed
         * order.
         */
        data class CoverageWidth(
            val installationType: InstallationType,
            val isRoofAvailable: Boolean,
            override val previousScreen: WheelBase
        ) : Parameters(
            id = ID_COVERAGE_WIDTH,
            titleId = R.string.asb_vehicle_rear_axle_measurement,
            previousScreen = previousScreen
        ) {
            /**
             * Neither direction method is overridden here, so both return null and the parameters
             * fragment stays on screen.
             */
            override fun nextStep(): VehicleStep = WheelAngle(this)
        }

        data class WheelAngle(override val previousScreen: CoverageWidth) : Parameters(
            id = ID_WHEEL_ANGLE,
            titleId = R.string.asb_vehicle_title_wheel_angle,
            previousScreen = previousScreen
        ) {
            override fun nextStep(): VehicleStep = Height(this)
        }

        /**
         * Last step on the parameters fragment. It is the one Parameters step whose forward move
         * needs navigation.
         */
        data class Height(override val previousScreen: WheelAngle) : Parameters(
            id = ID_HEIGHT,
            titleId = R.string.asb_vehicle_title_controller_position_height,
            previousScreen = previousScreen
        ) {
            override fun nextStep(): VehicleStep = Offset.LeftRightOffset(this)

            /**
             * The main pane moves to the offset fragment, and the null hint action keeps the
             * current hint pane.
             */
            override fun nextStepDirection(): VehicleStepDirection = VehicleStepDirection(
                VehicleMeasurementsFragmentDirections.actionVehicleParametersFragmentToVehicleOffsetFragment(),
                null
            )
        }
    }

    /**
     * Two offset steps that share one main fragment, on the same pattern as Parameters.
     */
    sealed class Offset(
        override val id: Int,
        override val titleId: Int,
        override val hintFragmentVisible: Boolean = true,
        override val previousScreen: VehicleStep?
    ) : VehicleStep(
        id = id, titleId = titleId, hintFragmentVisible = hintFragmentVisible, previousScreen = previousScreen
    ) {
        override val mainScreenId: Int = R.id.vehicleOffsetFragment

        /**
         * Entered only from Height, which its previousScreen type enforces.
         */
        data class LeftRightOffset(override val previousScreen: Parameters.Height) : Offset(
            id = ID_LEFT_RIGHT_OFFSET,
            titleId = R.string.asb_controller_left_right_offset,
            previousScreen = previousScreen
        ) {
            override fun nextStep(): VehicleStep = FrontBackOffset(this)

            /**
             * Going back pops the main pane to the parameters fragment, where Height was shown.
             */
            override fun previousDirection(): VehicleStepPopIds = VehicleStepPopIds(
                R.id.vehicleParametersFragment, null
            )

        }

        data class FrontBackOffset(override val previousScreen: LeftRightOffset) : Offset(
            id = ID_FRONT_BACK_OFFSET,
            titleId = R.string.asb_controller_front_back_offset,
            previousScreen = previousScreen
        ) {
            override fun nextStep(): VehicleStep = Summary(this)

            /**
             * Leaves the offset fragment for the summary and swaps the generic hint for the
             * summary hint.
             */
            override fun nextStepDirection(): VehicleStepDirection = VehicleStepDirection(
                VehicleOffsetFragmentDirections.actionVehicleOffsetFragmentToVehicleSummaryFragment(),
                VehicleCommonHintFragmentDirections.actionVehicleHintFragmentToVehicleSummaryHintFragment()
            )
        }
    }

    /**
     * previousScreen is a constructor property, so data-class equality compares the whole chain
     * behind this step. It is the only step with a save-profile continue label and its own hint
     * screen.
     */
    data class Summary(override val previousScreen: Offset.FrontBackOffset) : VehicleStep(
        id = ID_SUMMARY,
        titleId = R.string.common_summary,
        continueButtonId = R.string.asb_vehicle_summary_save_profile,
        previousScreen = previousScreen
    ) {
        override val hintScreenId: Int = R.id.vehicleSummaryHintFragment
        override val mainScreenId: Int = R.id.vehicleSummaryFragment

        override fun nextStep(): VehicleStep = Completed(this)

        /**
         * Undoes FrontBackOffset's forward move by popping the main pane to the offset fragment
         * and the hint pane to the generic hint.
         */
        override fun previousDirection(): VehicleStepPopIds? = VehicleStepPopIds(
            R.id.vehicleOffsetFragment,
            R.id.vehicleHintFragment
        )

        override fun nextStepDirection(): VehicleStepDirection = VehicleStepDirection(
            VehicleSummaryFragmentDirections.actionVehicleSummaryFragmentToVehicleCompleteFragment(),
            null
        )
    }

    /**
     * Final step; it hides the hint pane and reuses the summary title.
     */
    data class Completed(override val previousScreen: Summary) : VehicleStep(
        id = ID_COMPLETE,
        titleId = R.string.common_summary,
        hintFragmentVisible = false,
        previousScreen = previousScreen
    ) {
        override val mainScreenId: Int = R.id.vehicleSummaryCompleteFragment

        override fun nextStep(): VehicleStep? = null

        /**
         * Pops the main pane back to the summary fragment and leaves the hint pane alone.
         */
        override fun previousDirection(): VehicleStepPopIds = VehicleStepPopIds(R.id.vehicleSummaryFragment, null)
    }

    /**
     * Step ids run 0 to 10 in wizard order, and each step class uses a distinct one. A path can
     * skip an id: a DUAL_KIT run goes from 1 (CreateVehicle) straight to 3 (WheelBase).
     */
    companion object {
        const val ID_MACHINERY_TYPE = 0
        const val ID_CREATE_VEHICLE = 1
        const val ID_CONTROLLER_PLACEMENT = 2
        const val ID_WHEEL_BASE = 3
        const val ID_COVERAGE_WIDTH = 4
        const val ID_WHEEL_ANGLE = 5
        const val ID_HEIGHT = 6
        const val ID_LEFT_RIGHT_OFFSET = 7
        const val ID_FRONT_BACK_OFFSET = 8
        const val ID_SUMMARY = 9
        const val ID_COMPLETE = 10
    }
}

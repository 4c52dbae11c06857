/*
 * Shows one Parameters step of the vehicle setup flow: height, coverage width, wheel base or wheel
 * angle. Each call to render takes the shared MainVehicleState, picks an illustration for the
 * current step and writes the current step value into both the text field and the measurement
 * input. It also sets the field hint from the step's title. Tapping the value field opens
 * SetupKeyboardDialogFragment, and Continue sends a NextStep event.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.getControllerPositionImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getCoverageWidthImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getWheelAngleImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getWheelBasePositionImage
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.BaseKeyboardFragment
import com.lanvilin.ui.extensions.postText

class VehicleMeasurementsFragment :
    BaseKeyboardFragment<FragmentAsbVehicleMeasurementsBinding>(R.layout.fragment_asb_vehicle_measurements) {

    override fun bind(view: View): FragmentAsbVehicleMeasurementsBinding = FragmentAsbVehicleMeasurementsBinding.bind(view)

    override val measurementsInputView: MeasurementsInputView?
        get() = requireBinding().cpivParametrsInput

    /**
     * All updates sit inside the Parameters check, so a state whose step is not a Parameters step
     * leaves every view as it was.
     */
    override fun render(state: MainVehicleState) = with(requireBinding()) {
        val vehicleStep = state.vehicleStep
        if (vehicleStep is VehicleStep.Parameters) {
            // This `when` is used as an expression without an else branch, so the compiler
            // requires these four subtypes to cover every Parameters step. Only the Height image
            // also depends on controller placement and installation type; the other three depend
            // on vehicle type alone.
            imVehicleParams.setImageResource(
                when (vehicleStep) {
                    is VehicleStep.Parameters.Height -> state.asbInstallationEntity.controllerPlacement.getControllerPositionImage(
                        state.installationType,
                        state.vehicleDetailsEntity.type
                    )

                    is VehicleStep.Parameters.CoverageWidth -> state.vehicleDetailsEntity.type.getCoverageWidthImage()
                    is VehicleStep.Parameters.WheelBase -> state.vehicleDetailsEntity.type.getWheelBasePositionImage()
                    is VehicleStep.Parameters.WheelAngle -> state.vehicleDetailsEntity.type.getWheelAngleImage()
                }
            )
            // Wheel angle is shown as degrees from the value truncated to Int: 12.7 becomes "12"
            // before toDegreeValue formats it. Every other step is formatted in the entity's
            // length units.
            etValue?.postText(
                if (state.vehicleStep !is VehicleStep.Parameters.WheelAngle) {
                    state.asbInstallationEntity.lengthUnits
                        .toFormattedDisplayValue(state.currentStepValue, requireContext())
                } else {
                    EditMeasurementsFragment.toDegreeValue(state.currentStepValue.toInt().toString())
                }
            )
            // The hint is the title string of the current Parameters step.
            tilValue?.hint = getString((state.vehicleStep as VehicleStep.Parameters).titleId)

            // Length units are passed even for the angle step. The ANGLE value type is chosen only
            // for WheelAngle and LENGTH for the other three, and showDefaultValue is false on
            // every step.
            measurementsInputView?.setNumber(
                state.currentStepValue,
                state.asbInstallationEntity.lengthUnits,
                showDefaultValue = false,
                valueType = if (state.vehicleStep is VehicleStep.Parameters.WheelAngle) {
                    MeasurementsInputView.ValueType.ANGLE
                } else {
                    MeasurementsInputView.ValueType.LENGTH
                }
            )
        }
    }

    /**
     * Continue advances unconditionally; this fragment does no validation of the entered value
     * before sending NextStep.
     */
    override fun onContinueClick() = sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)

    override fun initialUISetup(binding: FragmentAsbVehicleMeasurementsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // etValue is nullable in the binding, so the click listener is attached only when the
        // inflated layout contains that view.
        binding.etValue?.setOnClickListener {
            SetupKeyboardDialogFragment.show(childFragmentManager)
        }
    }

}

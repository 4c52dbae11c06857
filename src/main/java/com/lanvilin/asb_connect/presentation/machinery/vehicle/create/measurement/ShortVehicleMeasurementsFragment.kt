/*
 * Measurement step screen of the short vehicle creation flow, covering coverage width, wheel base
 * and wheel angle. Each shared state change refreshes the number input, the hint text, the step
 * image and the text field. Tapping the field opens CreateKeyboardDialogFragment. Both the inline
 * input and that dialog send VehicleMeasurementsValues events, while Continue sends NextStep.
 * Length values are formatted in the entity's units, and the hint shows the valid range from
 * ValidateVehicleDetailsEntityUseCase.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsShortBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getCoverageWidthImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getWheelAngleImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.getWheelBaseImageRes
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.ui.extensions.postText

class ShortVehicleMeasurementsFragment :
    BaseChildShortVehicleFragment<FragmentAsbVehicleMeasurementsShortBinding>(R.layout.fragment_asb_vehicle_measurements_short) {

    override fun bind(view: View): FragmentAsbVehicleMeasurementsShortBinding =
        FragmentAsbVehicleMeasurementsShortBinding.bind(view)

    override fun onContinueClick() {
        sendEvent(event = MainCreateVehicleEvent.MoveTo.NextStep)
    }

    /**
     * The field's text is written twice per state: once from currentValue via postText in
     * updateKeyboard, and again below from the entity field for the step.
     */
    override fun onSharedStateChanged(state: MainCreateVehicleState) {
        val binding = requireBinding()
        updateKeyboard(state)
        updateHint(state)
        updateImage(state)
        // Steps other than the three measurements leave the field text as it was.
        when (state.step) {
            is ShortVehicleStep.VehicleMeasurements.CoverageWidth ->
                binding.etValue?.setText(state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(state.vehicleDetailsEntity.coverageWidth, requireContext()))
            is ShortVehicleStep.VehicleMeasurements.WheelBase ->
                binding.etValue?.setText(state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(state.vehicleDetailsEntity.wheelBase, requireContext()))
            is ShortVehicleStep.VehicleMeasurements.WheelAngle ->
                binding.etValue?.setText(state.vehicleDetailsEntity.averageWheelAngle.toString())
            else -> Unit
        }
        // Unlike the hint set in updateKeyboard, this one is applied even when currentValue is
        // null.
        binding.tilValue?.hint = getString(state.step.titleId)
    }

    /**
     * With a null currentValue, the input and the field are left unchanged, but the input is still
     * enabled below.
     */
    private fun updateKeyboard(state: MainCreateVehicleState) = with(requireBinding()) {
        state.currentValue?.let { currentValue ->
            cpivParametrsInput?.setNumber(
                value = currentValue,
                units = state.lengthUnits,
                showDefaultValue = false,
                valueType = when (state.step) {
                    is ShortVehicleStep.VehicleMeasurements.WheelAngle -> MeasurementsInputView.ValueType.ANGLE
                    else -> MeasurementsInputView.ValueType.LENGTH
                }
            )
            etValue?.postText(
                if (state.step !is ShortVehicleStep.VehicleMeasurements.WheelAngle) {
                    // Length values use the entity's lengthUnits here, while the number input
                    // above uses state.lengthUnits.
                    state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(currentValue, requireContext())
                } else {
                    // The angle is truncated toward zero before conversion, so 12.7 becomes "12"
                    // and -3.9 becomes "-3".
                    EditMeasurementsFragment.toDegreeValue(currentValue.toInt().toString())
                }
            )
            tilValue?.setHint(state.step.titleId)
        }

        cpivParametrsInput?.isEnabled = true
    }

    /**
     * The base setup runs first. Views reached with ?. may be missing from the binding, in which
     * case their listener is simply not attached.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleMeasurementsShortBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        binding.etValue?.setOnClickListener {
            CreateKeyboardDialogFragment.show(childFragmentManager)
        }

        // Every change in the inline input is sent at once, with no confirm step, as the same
        // event the keyboard dialog sends.
        binding.cpivParametrsInput?.onValueChangeListener = { value ->
            sendEvent(MainCreateVehicleEvent.UpdateDetails.VehicleMeasurementsValues(value))
        }
    }

    /**
     * Both length hints show the allowed range, which is built by getMinRangeValue and
     * getMaxRangeValue. Steps with no hint show the common_empty string.
     */
    private fun updateHint(state: MainCreateVehicleState) {
        requireBinding().tvTitle?.text = when (state.step) {
            is ShortVehicleStep.VehicleMeasurements.CoverageWidth ->
                getString(
                    R.string.asb_vehicle_hint_message_rear_axle_measurement,
                    getMinRangeValue(state),
                    getMaxRangeValue(state)
                )

            is ShortVehicleStep.VehicleMeasurements.WheelBase ->
                getString(
                    R.string.asb_vehicle_hint_message_wheel_base_measurement,
                    getMinRangeValue(state),
                    getMaxRangeValue(state)
                )

            is ShortVehicleStep.VehicleMeasurements.WheelAngle ->
                getString(R.string.asb_vehicle_hint_message_wheel_angle)

            else -> getString(R.string.common_empty)
        }
    }

    private fun updateImage(state: MainCreateVehicleState) {
        val step = state.step
        val vehicleType = state.vehicleDetailsEntity.type
        // Steps that are not measurements keep whatever image was set last. The else branch covers
        // wheel base and any other measurement step.
        if (step is ShortVehicleStep.VehicleMeasurements) {
            val imageRes = when (step) {
                is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> vehicleType.getCoverageWidthImageRes()
                is ShortVehicleStep.VehicleMeasurements.WheelAngle -> vehicleType.getWheelAngleImageRes()
                else -> vehicleType.getWheelBaseImageRes()
            }
            requireBinding().imVehicleParams.setImageResource(imageRes)
        }
    }

    /**
     * The min and max helpers pick the same range for the step; one takes its end and the other
     * its start. Any other step gets 0.0..0.0.
     */
    private fun getMaxRangeValue(state: MainCreateVehicleState): String {
        val range = when {
            state.step is ShortVehicleStep.VehicleMeasurements.WheelBase ->
                ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.lengthUnits)

            state.step is ShortVehicleStep.VehicleMeasurements.CoverageWidth ->
                ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.lengthUnits)

            else -> 0.0..0.0
        }
        // The bound is truncated and the short unit name is appended with no space, so an end of
        // 350.9 becomes "350" followed by the unit.
        return range.endInclusive.toInt().toString() + getString(state.lengthUnits.getShortUnitNameId())
    }

    private fun getMinRangeValue(state: MainCreateVehicleState): String {
        val range = when {
            state.step is ShortVehicleStep.VehicleMeasurements.WheelBase ->
                ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.lengthUnits)

            state.step is ShortVehicleStep.VehicleMeasurements.CoverageWidth ->
                ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.lengthUnits)

            else -> 0.0..0.0
        }
        // A start of 0.9 truncates to "0", so fractional lower bounds are shown rounded down.
        return range.start.toInt().toString() + getString(state.lengthUnits.getShortUnitNameId())
    }

}

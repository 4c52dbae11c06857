/*
 * Shows a hint message and up to two FAQ entries for whichever vehicle setup step the shared
 * MainVehicleState is on. On each new state, handleMainVehicleState picks the message text from
 * the step and, for height and left/right offset, from the installation type. Min and max limits
 * are filled in from the domain validation ranges in the entity's current length units. The
 * front/back offset message gets a caution icon placed in front of it, and the FAQ items are shown
 * only on the controller placement step. Every view update goes through requireBinding.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.text.toSpanned
import androidx.core.view.isVisible

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleHintBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleHintFragment
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase

class VehicleCommonHintFragment : ChildVehicleHintFragment<FragmentAsbVehicleHintBinding>(R.layout.fragment_asb_vehicle_hint) {

    override fun bind(view: View): FragmentAsbVehicleHintBinding = FragmentAsbVehicleHintBinding.bind(view)

    /**
     * Both updates run for every state, so the previous step's message and FAQ visibility are
     * always overwritten rather than accumulated.
     */
    override fun handleMainVehicleState(state: MainVehicleState) {
        updateTitleAndMessage(state)
        updateFaqItems(state)
    }

    private fun updateTitleAndMessage(state: MainVehicleState) {
        // Steps with no branch here fall through to the else branch, which sets an empty message.
        when (state.vehicleStep) {
            is VehicleStep.CreateVehicle -> {
                updateViews(getString(R.string.asb_vehicle_hint_vehicle_details))
            }
            is VehicleStep.ControllerPlacement -> {
                updateViews(getString(R.string.asb_vehicle_hint_message_controller_placement))
            }
            is VehicleStep.Parameters.WheelBase -> {

                // The two placeholders get the wheel base range bounds, each a whole number
                // followed directly by the short unit string.
                updateViews(
                    getString(
                        R.string.asb_vehicle_hint_message_wheel_base_measurement,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                )
            }
            is VehicleStep.Parameters.CoverageWidth -> {
                updateViews(
                    getString(
                        R.string.asb_vehicle_hint_message_rear_axle_measurement,
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                )
            }
            is VehicleStep.Parameters.Height -> {
                updateViews(
                    when (state.installationType) {
                        InstallationType.ONE_DEVICE -> {
                            getString(
                                R.string.asb_vehicle_hint_message_controller_height,
                                getMinRangeValue(state),
                                getMaxRangeValue(state)
                            )
                        }
                        InstallationType.DUAL_KIT -> {
                            getString(
                                R.string.asb_vehicle_hint_message_controller_height_for_dual_kit,
                                getMinRangeValue(state),
                                getMaxRangeValue(state)
                            )
                        }
                    }
                )
            }
            is VehicleStep.Offset.LeftRightOffset -> {
                updateViews(
                    when (state.installationType) {
                        InstallationType.ONE_DEVICE -> {
                            getString(
                                R.string.asb_vehicle_hint_message_offset_left_right,
                                getMinRangeValue(state),
                                getMaxRangeValue(state)
                            )
                        }
                        InstallationType.DUAL_KIT -> {
                            getString(
                                R.string.asb_vehicle_hint_message_offset_left_right_for_dual_kit,
                                getMinRangeValue(state),
                                getMaxRangeValue(state)
                            )
                        }
                    }
                )
            }
            is VehicleStep.Offset.FrontBackOffset -> {
                // The format gets three arguments in order: the recommended offset for the current
                // units, then the min and max of the front/back range.
                updateViewWithIcon(
                    getString(
                        R.string.asb_vehicle_hint_message_front_back,
                        getRecommendedFrontOffsetValue(state),
                        getMinRangeValue(state),
                        getMaxRangeValue(state)
                    )
                )
            }
            is VehicleStep.Parameters.WheelAngle -> {
                updateViews(getString(R.string.asb_vehicle_hint_message_wheel_angle))
            }
            else -> {
                updateViews("")
            }
        }
    }

    /**
     * Replaces the whole text, which also drops any span left by updateViewWithIcon.
     */
    private fun updateViews(message: String) = requireBinding().tvMessage.setText(message)

    private fun updateViewWithIcon(messageWithIcon: String) {
        // getDrawable may return null; every later use goes through a safe call, so a missing
        // drawable only drops the icon.
        val cautionSignTriangle = ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_sign_triangle)
        // ImageSpan draws with the drawable's bounds, so they are set to a square one text line
        // high to match the message text. In the span call below, length is read as 1 before
        // append(this) doubles the single space to length 2, so the span covers index 1 to 2.
        cautionSignTriangle?.setBounds(0, 0, requireBinding().tvMessage.lineHeight, requireBinding().tvMessage.lineHeight)
        // The caution icon is drawn over a copy of the leading space placed in front of the message
        val message: Spanned = SpannableStringBuilder()
            .append(" ")
            .apply { cautionSignTriangle?.let { setSpan(ImageSpan(it, DynamicDrawableSpan.ALIGN_BOTTOM), length, append(this).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) } }
            .append(" ")
            .append(messageWithIcon)
            .toSpanned()
        // With a drawable, the text reads space, icon, space, message. Without one, no span is set
        // and the message simply starts with three spaces.
        requireBinding().tvMessage.setText(message)
    }

    private fun updateFaqItems(state: MainVehicleState) {
        // Only the controller placement step has FAQ entries, the bonnet and roof hints. Every
        // other step passes nulls, which hides both items.
        if (state.vehicleStep is VehicleStep.ControllerPlacement) {
            updateFaqItems(
                getString(R.string.asb_vehicle_controller_placement_hint_bonnet),
                getString(R.string.asb_vehicle_controller_placement_hint_roof)
            )
        } else {
            updateFaqItems(null, null)
        }
    }

    /**
     * Visibility follows nullness. The title is still set with an empty string when null, so a
     * hidden item never keeps a title from an earlier step.
     */
    private fun updateFaqItems(firstTitle: String?, secondTitle: String?) = requireBinding().apply {
        faqFirst.isVisible = firstTitle != null
        faqSecond.isVisible = secondTitle != null
        faqFirst.setTitle(firstTitle.orEmpty())
        faqSecond.setTitle(secondTitle.orEmpty())
    }

    /**
     * Builds the lower bound shown in the hint. Left/right offset and unlisted steps use
     * DEF_START_VALUE (0) instead of reading a range, so for example the left/right hint always
     * starts at "0" plus the unit.
     */
    private fun getMinRangeValue(state: MainVehicleState): String {
        val minValue = when {
            state.vehicleStep is VehicleStep.Parameters.Height -> {
                val range = AsbInstallationValidation.getHeightValidationRange(state.asbInstallationEntity.lengthUnits)
                range.start.toInt()
            }
            state.vehicleStep is VehicleStep.Offset.LeftRightOffset -> {
                DEF_START_VALUE
            }
            state.vehicleStep is VehicleStep.Offset.FrontBackOffset -> {
                val range = AsbInstallationValidation.getFrontBackValidationRange(state.asbInstallationEntity.lengthUnits)
                range.start.toInt()
            }
            state.vehicleStep is VehicleStep.Parameters.WheelBase -> {
                val range = ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.asbInstallationEntity.lengthUnits)
                range.start.toInt()
            }
            state.vehicleStep is VehicleStep.Parameters.CoverageWidth -> {
                val range = ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.asbInstallationEntity.lengthUnits)
                range.start.toInt()
            }
            else -> {
                DEF_START_VALUE
            }
        }
        // Number and unit string are joined with no space between them.
        return "$minValue${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
    }

    /**
     * Builds the upper bound from the step's range end. The value is converted to Double and then
     * to Int, so a fractional end is truncated for display; for example, an end of 78.7 shows as
     * "78".
     */
    private fun getMaxRangeValue(state: MainVehicleState): String {
        val maxValue = when {
            state.vehicleStep is VehicleStep.Parameters.Height -> {
                val range = AsbInstallationValidation.getHeightValidationRange(state.asbInstallationEntity.lengthUnits)
                range.endInclusive.toDouble()
            }
            state.vehicleStep is VehicleStep.Offset.LeftRightOffset -> {
                val range = AsbInstallationValidation.getLeftRightValidationRange(state.asbInstallationEntity.lengthUnits)
                range.endInclusive.toDouble()
            }
            state.vehicleStep is VehicleStep.Offset.FrontBackOffset -> {
                val range = AsbInstallationValidation.getFrontBackValidationRange(state.asbInstallationEntity.lengthUnits)
                range.endInclusive.toDouble()
            }
            state.vehicleStep is VehicleStep.Parameters.WheelBase -> {
                val range = ValidateVehicleDetailsEntityUseCase.getWheelBaseValidationRange(state.asbInstallationEntity.lengthUnits)
                range.endInclusive.toDouble()
            }
            state.vehicleStep is VehicleStep.Parameters.CoverageWidth -> {
                val range = ValidateVehicleDetailsEntityUseCase.getRearAxleValidationRange(state.asbInstallationEntity.lengthUnits)
                range.endInclusive.toDouble()
            }
            else -> {
                // Unlisted steps show 0 as the maximum. In practice only the steps handled in
                // updateTitleAndMessage call this.
                0.0
            }
        }
        return "${maxValue.toInt()}${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
    }

    /**
     * The when is exhaustive over LengthUnits. The template prints the Int as "80" and the Double
     * as "31.5" before appending the unit string.
     */
    private fun getRecommendedFrontOffsetValue(state: MainVehicleState): String {
        val recommendedFrontOffsetValue = when (state.asbInstallationEntity.lengthUnits) {
            LengthUnits.CENTIMETERS -> RECOMMENDED_FRONT_OFFSET_CM
            LengthUnits.INCHES -> RECOMMENDED_FRONT_OFFSET_INCH
        }
        return "$recommendedFrontOffsetValue${getString(state.asbInstallationEntity.lengthUnits.getShortUnitNameId())}"
    }

    companion object {
        /**
         * Fallback lower bound used for left/right offset and for any step without a range.
         */
        const val DEF_START_VALUE = 0
        /**
         * Recommended front offsets per unit. The centimeter value is an Int and the inch value a
         * Double, so only the inch value shows a decimal in the hint.
         */
        const val RECOMMENDED_FRONT_OFFSET_CM = 80
        const val RECOMMENDED_FRONT_OFFSET_INCH = 31.5
    }
}

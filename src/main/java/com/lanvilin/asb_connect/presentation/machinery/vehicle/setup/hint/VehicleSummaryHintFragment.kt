/*
 * Shows a numbered summary of six measurements collected during vehicle setup and lets the user
 * tap any row to return to the step that set it. initialUISetup first gives each row its position
 * number and a blank value. handleMainVehicleState later fills the values and titles from the
 * vehicle details and the ASB installation held in the state. Row taps send a MoveTo.Step event
 * with the matching VehicleStep id through the shared viewModel. Position numbers come from
 * getPosition, not from the order in which rows are filled, so wheel angle is numbered 3.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint

import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleHintSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleHintFragment
import com.lanvilin.domain.entity.vehicle.LengthUnits

open class VehicleSummaryHintFragment :
    ChildVehicleHintFragment<FragmentAsbVehicleHintSummaryBinding>(R.layout.fragment_asb_vehicle_hint_summary) {

    override fun bind(view: View): FragmentAsbVehicleHintSummaryBinding {
        return FragmentAsbVehicleHintSummaryBinding.bind(view)
    }

    /**
     * Wheel base and coverage width are formatted with the vehicle's length units, while the three
     * controller rows use the installation's units. Rows can therefore show different units when
     * the two entities disagree.
     */
    override fun handleMainVehicleState(state: MainVehicleState) {
        val asb = state.asbInstallationEntity
        val vehicle = state.vehicleDetailsEntity

        requireBinding().apply {
            updateItemValue(
                item = itemWheelBase,
                value = vehicle.wheelBase,
                lengthUnits = vehicle.lengthUnits,
                title = R.string.asb_wheel_base,
            )
            updateItemValue(
                item = itemCoverageWidth,
                value = vehicle.coverageWidth,
                lengthUnits = vehicle.lengthUnits,
                title = R.string.asb_rear_axle,
            )
            updateItemValue(
                item = itemPositionHeight,
                value = asb.positionHeight,
                lengthUnits = asb.lengthUnits,
                title = R.string.asb_controller_position_height,
            )
            // The number shown is always leftOffset.value; only the title changes, and it is
            // derived from leftRightOffsetPosition together with the installation.
            updateItemValue(
                item = itemLeftRightOffset,
                value = asb.leftOffset.value,
                lengthUnits = asb.lengthUnits,
                title = asb.leftRightOffsetPosition.leftRightTitle(asb),
            )
            // This row follows the same pattern as the one above: the value is frontOffset.value
            // and the title comes from frontBackOffsetPosition.
            updateItemValue(
                item = itemFrontBackOffset,
                value = asb.frontOffset.value,
                lengthUnits = asb.lengthUnits,
                title = asb.frontBackOffsetPosition.frontBackTitle(asb),
            )
            // Angles skip length-unit formatting and go through updateAngleValue instead.
            updateAngleValue(
                item = itemWheelAngle,
                value = vehicle.averageWheelAngle,
                title = R.string.asb_vehicle_profile_wheel_angle,
            )
        }
    }

    /**
     * The parent setup runs first, then rows are numbered and cleared, and only then are the tap
     * listeners attached.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleHintSummaryBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        initialUpdateItems()

        setOnClickListeners()
    }

    /**
     * The blank values stay until the first state reaches handleMainVehicleState, which overwrites
     * them.
     */
    private fun initialUpdateItems() {
        requireBinding().apply {
            updateItem(itemWheelBase)
            updateItem(itemCoverageWidth)
            updateItem(itemPositionHeight)
            updateItem(itemLeftRightOffset)
            updateItem(itemFrontBackOffset)
            updateItem(itemWheelAngle)
        }
    }

    /**
     * Each listener is set on the row's clMainView container, and each row maps to exactly one
     * VehicleStep id.
     */
    private fun setOnClickListeners() = with(requireBinding()) {
        itemWheelBase.clMainView.setOnClickListener {
            sendNavigateToStepEvent(VehicleStep.ID_WHEEL_BASE)
        }
        itemCoverageWidth.clMainView.setOnClickListener {
            sendNavigateToStepEvent(VehicleStep.ID_COVERAGE_WIDTH)
        }
        itemPositionHeight.clMainView.setOnClickListener {
            sendNavigateToStepEvent(VehicleStep.ID_HEIGHT)
        }
        itemLeftRightOffset.clMainView.setOnClickListener {
            sendNavigateToStepEvent(VehicleStep.ID_LEFT_RIGHT_OFFSET)
        }
        itemFrontBackOffset.clMainView.setOnClickListener {
            sendNavigateToStepEvent(VehicleStep.ID_FRONT_BACK_OFFSET)
        }
        itemWheelAngle.clMainView.setOnClickListener {
            sendNavigateToStepEvent(VehicleStep.ID_WHEEL_ANGLE)
        }
    }

    private fun sendNavigateToStepEvent(vehicleStepId: Int) {
        viewModel.sendEvent(MainVehicleEvent.MoveTo.Step(vehicleStepId = vehicleStepId))
    }

    /**
     * Compares the receiver with each of the six row bindings, and any other binding gets 0. The
     * numbering places wheel angle third, ahead of the three controller rows, even though it is
     * updated last.
     */
    private fun ItemAsbVehicleSummaryBinding.getPosition() = when (this) {
        requireBinding().itemWheelBase -> 1
        requireBinding().itemCoverageWidth -> 2
        requireBinding().itemWheelAngle -> 3
        requireBinding().itemPositionHeight -> 4
        requireBinding().itemLeftRightOffset -> 5
        requireBinding().itemFrontBackOffset -> 6
        else -> 0
    }

    private fun updateItem(
        item: ItemAsbVehicleSummaryBinding,
    ) {
        item.tvPosition.text = item.getPosition().toString()
        item.tvValue.text = ""
    }

    private fun updateItemValue(
        item: ItemAsbVehicleSummaryBinding,
        value: Double,
        lengthUnits: LengthUnits,
        title: Int,
    ) {
        // Formatting and the unit suffix are left to toFormattedDisplayValue, which needs the
        // fragment's context. Because requireContext throws when the fragment is detached, this
        // must run while it is attached.
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(title)
    }

    private fun updateAngleValue(
        item: ItemAsbVehicleSummaryBinding,
        value: Double,
        title: Int,
    ) {
        // toInt truncates toward zero, so 12.9 shows as 12 and -3.7 as -3 before the degree
        // formatting is applied.
        val valueString = value.toInt().toString()
        item.tvValue.text = EditMeasurementsFragment.toDegreeValue(valueString)
        item.tvName.setText(title)
    }
}

/*
 * Summary step that lists coverage width, wheel base and average wheel angle from the shared
 * creation state, each in a reused summary row with a fixed number. onSharedStateChanged rewrites
 * all three rows and the preview image on every update. The click listeners are attached once in
 * initialUISetup. Tapping a row sends MoveTo.Step with that row's measurement step so the user can
 * edit it, and continue sends Save.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbShortVehicleSummaryBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleSummaryBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType

class ShortVehicleSummaryFragment :
    BaseChildShortVehicleFragment<FragmentAsbShortVehicleSummaryBinding>(R.layout.fragment_asb_short_vehicle_summary) {

    override fun bind(view : View) = FragmentAsbShortVehicleSummaryBinding.bind(view)

    override fun onSharedStateChanged(state : MainCreateVehicleState) {
        with(requireBinding()) {
            // Both length rows are formatted with the state's current units, so a unit change in
            // the state re-renders their text on the next update.
            updateItemValue(
                itemWidth,
                state.vehicleDetailsEntity.coverageWidth,
                state.lengthUnits,
                R.string.asb_rear_axle
            )
            updateItemValue(
                itemWheelBase,
                state.vehicleDetailsEntity.wheelBase,
                state.lengthUnits,
                R.string.asb_wheel_base
            )
            // The angle has no unit handling; it goes through updateAngleValue, which truncates it
            // to whole degrees.
            updateAngleValue(itemWheelAngle,
                state.vehicleDetailsEntity.averageWheelAngle,
                R.string.asb_vehicle_profile_wheel_angle)

            // The check here is the reverse of the completion screen's: only VEHICLE gets the
            // tractor preview, and COMBINE or any other type gets the combine variant.
            imImplementParams.setImageResource(
                if (state.vehicleDetailsEntity.type == VehicleType.VEHICLE)
                    R.drawable.im_vehicle_coverege_width_and_wheel_base_preview
                else R.drawable.im_vehicle_coverege_width_and_wheel_base_preview_combine
            )

        }
    }

    override fun initialUISetup(binding : FragmentAsbShortVehicleSummaryBinding, savedInstanceState : Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Each listener is set on the root view of its included row, so a tap anywhere on the row
        // triggers it.
        binding.itemWidth.clMainView.setOnClickListener {
          sendNavigationEvent(ShortVehicleStep.VehicleMeasurements.CoverageWidth)
        }
        binding.itemWheelBase.clMainView.setOnClickListener {
            sendNavigationEvent(ShortVehicleStep.VehicleMeasurements.WheelBase)
        }
        binding.itemWheelAngle.clMainView.setOnClickListener {
            sendNavigationEvent(ShortVehicleStep.VehicleMeasurements.WheelAngle)
        }
    }

    override fun onContinueClick() {
        sendEvent(MainCreateVehicleEvent.Save)
    }

    // Number shown next to each summary item
    private fun getPosition(position : ItemAsbVehicleSummaryBinding) =
        when {
            // The item is matched against the current binding's own rows, which fixes the order as
            // wheel base 1, width 2, angle 3 no matter which order the updates run in. Any other
            // binding gets 0.
            position == requireBinding().itemWheelBase -> 1
            position == requireBinding().itemWidth -> 2
            position == requireBinding().itemWheelAngle -> 3
            else -> 0
        }

    private fun updateItemValue(
        item : ItemAsbVehicleSummaryBinding,
        value : Double,
        lengthUnits : LengthUnits,
        title : Int
    ) {
        // The formatter receives the raw stored value together with the units and the context. All
        // conversion and formatting of the number happen inside the formatter.
        item.tvValue.text = lengthUnits.toFormattedDisplayValue(value, requireContext())
        item.tvName.setText(title)
        item.tvPosition.text = getPosition(item).toString()
    }

    private fun updateAngleValue(
        item : ItemAsbVehicleSummaryBinding,
        value : Double,
        title : Int
    ) {
        // toInt drops the fraction toward zero: 32.7 shows as "32" and -2.9 as "-2". The resulting
        // string is then passed to toDegreeValue.
        item.tvValue.text = EditMeasurementsFragment.toDegreeValue(value.toInt().toString())
        item.tvName.setText(title)
        item.tvPosition.text = getPosition(item).toString()
    }

    /**
     * Wraps a measurement step in a MoveTo.Step event. The shared handler then decides the
     * navigation.
     */
    private fun sendNavigationEvent(step : ShortVehicleStep.VehicleMeasurements) =
        sendEvent(MainCreateVehicleEvent.MoveTo.Step(step))

}

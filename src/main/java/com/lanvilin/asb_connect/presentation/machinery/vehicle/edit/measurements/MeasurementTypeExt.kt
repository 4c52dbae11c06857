/*
 * Maps a measurement type to the string resource used as its label in the vehicle edit screens.
 * Some labels depend on the vehicle type or on the offset and overlap positions, so the caller
 * passes all three. The remaining types have fixed labels.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverLapOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MeasurementType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType

fun MeasurementType.getNameId(
    vehicleType: VehicleType?, offsetPosition: OffsetPosition, overlapPosition: OffsetPosition
): Int {
    // Each branch below assigns the label that is returned at the end.
    var implementWidthNameId = R.string.common_empty
    when (this) {
        MeasurementType.WORK_WIDTH -> {
            implementWidthNameId = when(vehicleType) {
                // A null vehicle type gets the same rear-axle label as combines and vehicles. Only
                // trailers get the implement-width label.
                VehicleType.COMBINE, VehicleType.VEHICLE, null -> R.string.asb_rear_axle
                VehicleType.TRAILER -> R.string.common_implement_width
            }
        }

        MeasurementType.DISTANCE -> implementWidthNameId =
            R.string.common_distance_to_implement

        // The offset and overlap labels are chosen by position through implement helpers, so the
        // same type can show different text.
        MeasurementType.OFFSET -> implementWidthNameId =
            offsetPosition.getImplementOffsetNameId()

        MeasurementType.WHEEL_BASE -> implementWidthNameId = R.string.asb_wheel_base
        MeasurementType.OVERLAP -> implementWidthNameId =
            overlapPosition.getImplementOverLapOffsetNameId()

        MeasurementType.PASS_WIDTH -> implementWidthNameId = R.string.common_path_width
        MeasurementType.WHEEL_ANGLE -> implementWidthNameId =
            R.string.asb_vehicle_profile_wheel_angle

        MeasurementType.NUMBER_OF_SECTIONS -> implementWidthNameId =
            R.string.asb_vehicle_implement_number_of_sections
    }
    return implementWidthNameId
}

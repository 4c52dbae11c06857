/*
 * Holds one navigation action, from the offset screen to the vehicle summary screen. It is built
 * as ActionOnlyNavDirections, so it carries an action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleOffsetFragmentDirections private constructor() {

    companion object {
    fun actionVehicleOffsetFragmentToVehicleSummaryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleOffsetFragment_to_vehicleSummaryFragment)
    }
}

/*
 * Provides the single navigation step out of the measurements screen, through the action id named
 * for the parameters-to-offset move. The destination receives no arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleMeasurementsFragmentDirections private constructor() {

    companion object {
    fun actionVehicleParametersFragmentToVehicleOffsetFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleParametersFragment_to_vehicleOffsetFragment)
    }
}

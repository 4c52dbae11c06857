/*
 * Navigation action from the controller placement screen to the vehicle parameters screen. The
 * private constructor leaves only the companion factory.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleControllerPlacementFragmentDirections private constructor() {

    companion object {
    fun actionVehicleControllerPlacementFragmentToVehicleParametersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleControllerPlacementFragment_to_vehicleParametersFragment)
    }
}

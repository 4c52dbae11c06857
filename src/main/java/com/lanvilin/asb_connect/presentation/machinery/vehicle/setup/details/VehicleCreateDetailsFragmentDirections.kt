/*
 * Two navigation actions start here: one to the vehicle parameters screen and one to the
 * controller placement screen. Each returns an ActionOnlyNavDirections, which carries no
 * arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleCreateDetailsFragmentDirections private constructor() {

    companion object {
    fun actionVehicleCreateParamsFragmentToVehicleParametersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleCreateParamsFragment_to_vehicleParametersFragment)
    fun actionVehicleDetailsFragmentToVehicleControllerPlacementFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleDetailsFragment_to_vehicleControllerPlacementFragment)
    }
}

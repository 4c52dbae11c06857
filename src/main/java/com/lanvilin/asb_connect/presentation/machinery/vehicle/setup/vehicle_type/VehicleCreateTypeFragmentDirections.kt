/*
 * Exposes a single navigation action from the create-type screen to the create-params screen. The
 * action passes no arguments, and the class is reached only through its companion.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.vehicle_type

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleCreateTypeFragmentDirections private constructor() {

    companion object {
    fun actionVehicleCreateTypeFragmentToVehicleCreateParamsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleCreateTypeFragment_to_vehicleCreateParamsFragment)
    }
}

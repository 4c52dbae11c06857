/*
 * Supplies the only navigation action out of the vehicle-create hint screen, leading to the common
 * vehicle hint screen. ActionOnlyNavDirections sends an empty argument bundle.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleCreateHintFragmentDirections private constructor() {

    companion object {
    fun actionVehicleCreateHintFragmentToVehicleHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleCreateHintFragment_to_vehicleHintFragment)
    }
}

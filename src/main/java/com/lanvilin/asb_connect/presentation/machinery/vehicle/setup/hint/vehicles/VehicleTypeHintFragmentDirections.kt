/*
 * Offers one NavDirections factory that moves from the vehicle-type hint screen to the
 * vehicle-create hint screen. No arguments travel with the action, and the class itself can't be
 * instantiated.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleTypeHintFragmentDirections private constructor() {

    companion object {
    fun actionVehicleTypeHintFragmentToVehicleCreateHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleTypeHintFragment_to_vehicleCreateHintFragment)
    }
}

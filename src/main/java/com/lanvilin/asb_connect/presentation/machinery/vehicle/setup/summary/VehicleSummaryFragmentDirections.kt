/*
 * Gives the one forward navigation action from the vehicle summary screen to the completion
 * screen. It carries no arguments, and the private constructor leaves the companion as the sole
 * access point.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleSummaryFragmentDirections private constructor() {

    companion object {
    fun actionVehicleSummaryFragmentToVehicleCompleteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleSummaryFragment_to_vehicleCompleteFragment)
    }
}

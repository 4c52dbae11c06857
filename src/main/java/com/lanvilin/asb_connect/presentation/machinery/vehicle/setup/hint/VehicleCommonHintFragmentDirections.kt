/*
 * Supplies one navigation action with no arguments, from the common vehicle hint screen to the
 * summary hint screen. The private constructor leaves the companion function as the only entry
 * point.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleCommonHintFragmentDirections private constructor() {

    companion object {
    fun actionVehicleHintFragmentToVehicleSummaryHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleHintFragment_to_vehicleSummaryHintFragment)
    }
}

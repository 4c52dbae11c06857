/*
 * Navigation action from the short vehicle details screen to its measurements screen. The private
 * constructor leaves the companion factory as the only entry point.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ShortVehicleCreateDetailsFragmentDirections private constructor() {

    companion object {
    fun actionShortVehicleCreateDetailsFragmentToShortVehicleMeasurementsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_shortVehicleCreateDetailsFragment_to_shortVehicleMeasurementsFragment)
    }
}

/*
 * Navigation action from the short vehicle measurements screen to its summary screen. The private
 * constructor leaves the companion factory as the only entry point.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ShortVehicleMeasurementsFragmentDirections private constructor() {

    companion object {
    fun actionShortVehicleMeasurementsFragmentToShortVehicleSummaryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_shortVehicleMeasurementsFragment_to_shortVehicleSummaryFragment)
    }
}

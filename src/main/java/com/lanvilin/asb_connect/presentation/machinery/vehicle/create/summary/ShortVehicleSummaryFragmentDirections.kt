/*
 * Navigation action from the short vehicle summary screen to the vehicle created screen. The
 * private constructor leaves the companion factory as the only entry point.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ShortVehicleSummaryFragmentDirections private constructor() {

    companion object {
    fun actionShortVehicleSummaryFragmentToShortVehicleCreatedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_shortVehicleSummaryFragment_to_shortVehicleCreatedFragment)
    }
}

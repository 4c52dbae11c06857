/*
 * One argument-free navigation action, from the power wheel screen to the NTRIP providers screen.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class PowerWheelConnectionFragmentDirections private constructor() {

    companion object {
    fun actionPowerWheelFragmentToNtripProvidersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_powerWheelFragment_to_ntripProvidersFragment)
    }
}

/*
 * One argument-free navigation action, from the power wheel hint screen to the NTRIP providers
 * hint screen.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class PowerWheelHintFragmentDirections private constructor() {

    companion object {
    fun actionPowerWheelHintFragmentToNtripProvidersHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_powerWheelHintFragment_to_ntripProvidersHintFragment)
    }
}

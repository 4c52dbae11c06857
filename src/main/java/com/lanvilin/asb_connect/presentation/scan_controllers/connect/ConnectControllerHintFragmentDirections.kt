/*
 * Navigation out of the connect-controller hint screen, with argument-free actions to the NTRIP
 * providers hint screen or to the power wheel hint screen.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ConnectControllerHintFragmentDirections private constructor() {

    companion object {
    fun actionConnectControllerHintFragmentToNtripProvidersHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectControllerHintFragment_to_ntripProvidersHintFragment)
    fun actionConnectControllerHintFragmentToPowerWheelHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectControllerHintFragment_to_powerWheelHintFragment)
    }
}

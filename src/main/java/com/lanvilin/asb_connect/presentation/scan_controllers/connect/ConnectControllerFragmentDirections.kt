/*
 * Navigation out of the connect-controller screen, to the NTRIP providers screen or to the power
 * wheel screen.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

/**
 * Both are argument-free ActionOnlyNavDirections, reached only through the companion.
 */
class ConnectControllerFragmentDirections private constructor() {

    companion object {
    fun actionConnectControllerFragmentToNtripProvidersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectControllerFragment_to_ntripProvidersFragment)
    fun actionConnectControllerFragmentToPowerWheelFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectControllerFragment_to_powerWheelFragment)
    }
}

/*
 * Supplies three navigation actions with no arguments out of the providers screen: to the
 * connection success, simple connection success and steer-ready profile screens. Callers pick one
 * and pass it to navigate, and the private constructor leaves the companion as the sole entry
 * point.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class NtripProvidersFragmentDirections private constructor() {

    companion object {
    fun actionNtripProvidersFragmentToConnectionSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersFragment_to_connectionSuccessFragment)
    fun actionNtripProvidersFragmentToSimpleConnectionSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersFragment_to_simpleConnectionSuccessFragment)
    fun actionNtripProvidersFragmentToSteerReadyProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersFragment_to_steerReadyProfileFragment)
    }
}

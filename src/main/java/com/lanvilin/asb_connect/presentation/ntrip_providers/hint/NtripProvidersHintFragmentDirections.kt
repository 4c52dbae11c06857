/*
 * Navigation out of the NTRIP providers hint screen, with argument-free actions to the
 * connection-success hint or its mock simple variant.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

/**
 * The private constructor leaves the companion functions as the only entry.
 */
class NtripProvidersHintFragmentDirections private constructor() {

    companion object {
    fun actionNtripProvidersHintFragmentToConnectionSuccessHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersHintFragment_to_connectionSuccessHintFragment)
    fun actionNtripProvidersHintFragmentToMockSimpleConnectionSuccessHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersHintFragment_to_mockSimpleConnectionSuccessHintFragment)
    }
}

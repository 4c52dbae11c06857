/*
 * Provides the argument-free action from the internet source hint to the turn-on-hotspot hint,
 * used through the companion object only.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class InternetSourceHintFragmentDirections private constructor() {

    companion object {
    fun actionInternetSourceHintFragmentToTurnOnHotspotHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_internetSourceHintFragment_to_turnOnHotspotHintFragment)
    }
}

/*
 * Offers two argument-free actions from the turn-on-hotspot screen: on to the hotspot connection
 * screen, or straight to the internet check screen. Only the companion functions are usable,
 * because the constructor is private.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TurnOnHotspotFragmentDirections private constructor() {

    companion object {
    fun actionTurnOnHotspotFragmentToHotspotConnectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_turnOnHotspotFragment_to_hotspotConnectionFragment)
    fun actionTurnOnHotspotFragmentToInternetConnectionCheckFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_turnOnHotspotFragment_to_internetConnectionCheckFragment)
    }
}

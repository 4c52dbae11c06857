/*
 * Provides the action from the hotspot connection screen to the internet check screen as
 * NavDirections with no arguments, reachable only through the companion object.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class HotspotConnectionFragmentDirections private constructor() {

    companion object {
    fun actionHotspotConnectionFragmentToInternetConnectionCheckFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_hotspotConnectionFragment_to_internetConnectionCheckFragment)
    }
}

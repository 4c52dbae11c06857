/*
 * Returns the navigation from the hotspot connection hint to the internet check hint as
 * NavDirections with no arguments; only the companion function is reachable.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class HotspotConnectionHintFragmentDirections private constructor() {

    companion object {
    fun actionHotspotConnectionHintFragmentToInternetConnectionCheckHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_hotspotConnectionHintFragment_to_internetConnectionCheckHintFragment)
    }
}

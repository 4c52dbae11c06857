/*
 * Two argument-free actions leave the turn-on-hotspot hint, one to the hotspot connection hint and
 * one directly to the internet check hint. The private constructor means callers use the companion
 * functions alone.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TurnOnHotspotHintFragmentDirections private constructor() {

    companion object {
    fun actionTurnOnHotspotHintFragmentToHotspotConnectionHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_turnOnHotspotHintFragment_to_hotspotConnectionHintFragment)
    fun actionTurnOnHotspotHintFragmentToInternetConnectionCheckHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_turnOnHotspotHintFragment_to_internetConnectionCheckHintFragment)
    }
}

/*
 * Holds the two navigation actions out of the connection diagram hint screen, one to
 * asConnectEcuHintFragment and one to asWifiSettingsHintFragment. Each returns an
 * ActionOnlyNavDirections carrying only its action id.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionDiagramHintFragmentDirections private constructor() {

    companion object {
    fun actionAsConnectionDiagramHintFragmentToAsConnectEcuHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramHintFragment_to_asConnectEcuHintFragment)
    fun actionAsConnectionDiagramHintFragmentToAsWifiSettingsHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramHintFragment_to_asWifiSettingsHintFragment)
    }
}

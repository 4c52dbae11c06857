/*
 * Holds the two navigation actions out of the connection diagram screen, one to
 * asConnectEcuFragment and one to asWifiSettingsFragment. Each returns an ActionOnlyNavDirections
 * with no arguments.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionDiagramFragmentDirections private constructor() {

    companion object {
    fun actionAsConnectionDiagramFragmentToAsConnectEcuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramFragment_to_asConnectEcuFragment)
    fun actionAsConnectionDiagramFragmentToAsWifiSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionDiagramFragment_to_asWifiSettingsFragment)
    }
}

/*
 * Supplies the single action from asWifiSettingsFragment to asConnectionSearchEcuFragment, as an
 * ActionOnlyNavDirections that carries the action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerWifiSettingsFragmentDirections private constructor() {

    companion object {
    fun actionAsWifiSettingsFragmentToAsConnectionSearchEcuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asWifiSettingsFragment_to_asConnectionSearchEcuFragment)
    }
}

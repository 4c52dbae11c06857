/*
 * Supplies the single action from asWifiSettingsHintFragment to asSearchEcusHintFragment, as an
 * ActionOnlyNavDirections that carries the action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerWifiSettingsHintFragmentDirections private constructor() {

    companion object {
    fun actionAsWifiSettingsHintFragmentToAsSearchEcusHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asWifiSettingsHintFragment_to_asSearchEcusHintFragment)
    }
}

/*
 * Supplies the single action from asSearchEcusHintFragment to asConnectEcuHintFragment, as an
 * ActionOnlyNavDirections with the action id and an empty argument set.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerSearchEcusHintFragmentDirections private constructor() {

    companion object {
    fun actionAsSearchEcusHintFragmentToAsConnectEcuHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asSearchEcusHintFragment_to_asConnectEcuHintFragment)
    }
}

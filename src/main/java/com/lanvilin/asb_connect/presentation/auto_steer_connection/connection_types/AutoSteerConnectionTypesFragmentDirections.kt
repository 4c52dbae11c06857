/*
 * Supplies the single action from asConnectionTypesFragment to asConnectionDiagram, as an
 * ActionOnlyNavDirections that carries the action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionTypesFragmentDirections private constructor() {

    companion object {
    fun actionAsConnectionTypesFragmentToAsConnectionDiagram(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionTypesFragment_to_asConnectionDiagram)
    }
}

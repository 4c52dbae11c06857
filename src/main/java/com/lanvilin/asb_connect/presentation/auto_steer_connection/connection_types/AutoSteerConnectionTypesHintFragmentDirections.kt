/*
 * Supplies the single action from asConnectionTypesHintFragment to
 * asConnectionDiagramHintFragment, as an ActionOnlyNavDirections holding just the action id and no
 * arguments.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AutoSteerConnectionTypesHintFragmentDirections private constructor() {

    companion object {
    fun actionAsConnectionTypesHintFragmentToAsConnectionDiagramHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asConnectionTypesHintFragment_to_asConnectionDiagramHintFragment)
    }
}

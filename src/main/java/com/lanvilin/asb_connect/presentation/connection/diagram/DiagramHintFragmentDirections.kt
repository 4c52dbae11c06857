/*
 * Wraps the navigation action action_diagramHintFragment_to_internetSourceHintFragment as
 * NavDirections with no arguments for the hint pane, and the private constructor makes the
 * companion function the only way to get it.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class DiagramHintFragmentDirections private constructor() {

    companion object {
    fun actionDiagramHintFragmentToInternetSourceHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_diagramHintFragment_to_internetSourceHintFragment)
    }
}

/*
 * Wraps the navigation action action_connectionsDiagramFragment_to_internetSourceFragment as
 * NavDirections with no arguments, and the private constructor makes the companion function the
 * only way to get it.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class DiagramFragmentDirections private constructor() {

    companion object {
    fun actionConnectionsDiagramFragmentToInternetSourceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectionsDiagramFragment_to_internetSourceFragment)
    }
}

/*
 * Drives a connection flow across a parent NavController that leaves it, a main one for its
 * screens, and an optional hint one kept in step with the main one.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.navigation.NavController
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction

class JetpackConnectionNavigator(
    private val parentNavController: NavController,
    private val mainNavController: NavController,
    private val hintNavController: NavController?,
) : ConnectionNavigator {

    override fun close() {
        parentNavController.navigateUp()
    }

    override fun navToScreen(action: ConnectionSingleAction.NavigateTo) {
        mainNavController.navigateSafely(action.mainDirection)
        hintNavController?.navigateSafely(action.hintDirections)
    }

    override fun navParent(direction: NavDirections) {
        parentNavController.navigate(direction)
    }

    override fun goBack() {
        // navigateUp returns false when the main stack can't pop, so the parent leaves the flow;
        // the hint stack pops only after a main pop, which keeps both stacks in step.
        if (!mainNavController.navigateUp()) {
            close()
        } else {
            hintNavController?.navigateUp()
        }
    }

}

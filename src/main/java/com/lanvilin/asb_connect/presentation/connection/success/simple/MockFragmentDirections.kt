/*
 * Wraps the navigation action
 * action_mockSimpleConnectionSuccessHintFragment_to_steerReadyCanConnectionHintFragment as
 * NavDirections with no arguments, and the private constructor makes the companion function the
 * only way to get it.
 */
package com.lanvilin.asb_connect.presentation.connection.success.simple

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class MockFragmentDirections private constructor() {

    companion object {
    fun actionMockSimpleConnectionSuccessHintFragmentToSteerReadyCanConnectionHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mockSimpleConnectionSuccessHintFragment_to_steerReadyCanConnectionHintFragment)
    }
}

/*
 * Gives asbAdjustmentFragment one navigation action to the main connection graph, as an
 * ActionOnlyNavDirections carrying the action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AsbAdjustmentFragmentDirections private constructor() {

    companion object {
    fun actionAsbAdjustmentFragmentToMainConnectionGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asbAdjustmentFragment_to_mainConnectionGraph)
    }
}

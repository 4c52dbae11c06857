/*
 * Navigation action from the steer-ready profile screen to its CAN connection screen. The private
 * constructor leaves the companion factory as the only way in.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class SteerReadyProfileFragmentDirections private constructor() {

    companion object {
    fun actionSteerReadyProfileFragmentToSteerReadyCanConnectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_steerReadyProfileFragment_to_steerReadyCanConnectionFragment)
    }
}

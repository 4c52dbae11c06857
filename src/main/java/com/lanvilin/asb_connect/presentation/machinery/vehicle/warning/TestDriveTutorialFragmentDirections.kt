/*
 * Gives the single navigation action out of the test-drive tutorial, leading to the test-drive
 * overview screen. It is an ActionOnlyNavDirections, so it has an action id and an empty argument
 * bundle.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TestDriveTutorialFragmentDirections private constructor() {

    companion object {
    fun actionTestDriveTutorialFragmentToTestDriveOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_testDriveTutorialFragment_to_testDriveOverviewFragment)
    }
}

/*
 * Supplies one navigation action with no arguments, from the test-drive overview screen to the
 * safety note screen. The private constructor leaves the companion as the only way in.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TestDriveOverviewFragmentDirections private constructor() {

    companion object {
    fun actionTestDriveOverviewFragmentToTestDriveSafetyNoteFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_testDriveOverviewFragment_to_testDriveSafetyNoteFragment)
    }
}

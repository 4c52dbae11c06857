/*
 * Supplies the single action from bearingCalibrationSuccessFragment to testDriveGraph, as an
 * ActionOnlyNavDirections that carries the action id and no arguments.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class BearingCalibrationSuccessFragmentDirections private constructor() {

    companion object {
    fun actionBearingCalibrationSuccessFragmentToTestDriveGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_bearingCalibrationSuccessFragment_to_testDriveGraph)
    }
}

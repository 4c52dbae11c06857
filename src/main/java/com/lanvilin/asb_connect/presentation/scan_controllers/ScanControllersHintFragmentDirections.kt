/*
 * One argument-free navigation action, from the controller scan hint screen to the
 * connect-controller hint screen.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ScanControllersHintFragmentDirections private constructor() {

    companion object {
    fun actionScanControllersHintFragmentToConnectControllerHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_scanControllersHintFragment_to_connectControllerHintFragment)
    }
}

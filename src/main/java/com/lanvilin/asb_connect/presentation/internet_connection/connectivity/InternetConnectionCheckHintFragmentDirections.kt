/*
 * Gives the argument-free navigation from the internet check hint to the controller scan hint; the
 * class cannot be instantiated, so only the companion function is used.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class InternetConnectionCheckHintFragmentDirections private constructor() {

    companion object {
    fun actionInternetConnectionCheckHintFragmentToScanControllersHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_internetConnectionCheckHintFragment_to_scanControllersHintFragment)
    }
}

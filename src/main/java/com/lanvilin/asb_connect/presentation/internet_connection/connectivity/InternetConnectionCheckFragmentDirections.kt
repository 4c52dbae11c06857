/*
 * Holds the one navigation action from the internet check screen to the controller scan screen, as
 * NavDirections without arguments; the private constructor leaves only the companion function.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class InternetConnectionCheckFragmentDirections private constructor() {

    companion object {
    fun actionInternetConnectionCheckFragmentToScanControllersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_internetConnectionCheckFragment_to_scanControllersFragment)
    }
}

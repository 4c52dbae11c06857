/*
 * Wraps the navigation action action_devicesListFragment_to_deviceFragment as NavDirections with
 * no arguments, and the private constructor makes the companion function the only way to get it.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class DevicesFragmentDirections private constructor() {

    companion object {
    fun actionDevicesListFragmentToDeviceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devicesListFragment_to_deviceFragment)
    }
}

/*
 * Navigation targets the host activity must provide, called by the GPS source fragment after the
 * presenter chooses a provider type.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface SelectGpsSourceRouter : BaseDeviceConnectionRouter {
    fun openSelectSelriVelL2Fragment()
    fun openASBFragment()
    fun openSelectSelriVelL1Fragment()
    fun openSelectOtherDeviceFragment()
    fun openAutosteerSelectConnectionTypeFragment()
}

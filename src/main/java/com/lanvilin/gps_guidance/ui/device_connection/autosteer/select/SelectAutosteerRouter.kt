/*
 * Adds to back and finish: open the picker for a connection type, or open autosteer settings.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface SelectAutosteerRouter : BaseDeviceConnectionRouter {
    fun openSelectAutosteerFragment(connectionType: AutosteerDeviceConnectionType)
    fun openAutosteerSettings()
}

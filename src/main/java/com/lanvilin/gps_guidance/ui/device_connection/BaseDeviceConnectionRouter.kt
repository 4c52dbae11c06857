package com.lanvilin.gps_guidance.ui.device_connection

/**
 * What every screen of the device connection flow may ask its host activity.
 */
interface BaseDeviceConnectionRouter {
    fun goBack()
    fun finishActivity()
}

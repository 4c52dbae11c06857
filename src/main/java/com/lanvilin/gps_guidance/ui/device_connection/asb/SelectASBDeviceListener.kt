/*
 * Callback for a chosen SelrivelDevice; a fun interface, so lambdas fit.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import com.selrivel.model.SelrivelDevice

fun interface SelectASBDeviceListener {
    fun onDeviceSelect(device: SelrivelDevice)
}

/*
 * Router for L2 device selection; declares nothing beyond BaseDeviceConnectionRouter.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface SelectL2DeviceRouter : BaseDeviceConnectionRouter

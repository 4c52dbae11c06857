/*
 * Adds a SelectL2DeviceModel_ to an Epoxy model collector, configured by the given builder block.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.selectL2Device(modelInitializer: SelectL2DeviceModelBuilder.() -> Unit) = add(
    SelectL2DeviceModel_()
        .apply(modelInitializer)
)

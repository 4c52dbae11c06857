/*
 * Adds one EpoxyDeviceConnectionModel_ to the collector after running the builder block on it.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.epoxyDeviceConnection(modelInitializer: EpoxyDeviceConnectionModelBuilder.() -> Unit) {
    add(EpoxyDeviceConnectionModel_().apply { modelInitializer() })
}

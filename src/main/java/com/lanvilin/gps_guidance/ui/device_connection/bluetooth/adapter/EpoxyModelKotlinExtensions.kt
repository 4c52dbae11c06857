/*
 * Adds a SelectDeviceModel_, configured by the caller's builder lambda, to an Epoxy model
 * collector.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.selectDevice(modelInitializer: SelectDeviceModelBuilder.() -> Unit) {
  add(SelectDeviceModel_().apply(modelInitializer))
}

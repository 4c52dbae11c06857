/*
 * Kotlin builder helpers for Epoxy lists: each function creates a new instance of the
 * underscore-suffixed model class, runs the caller's lambda on it to set its attributes, then adds
 * that model to the collector, so a call must set everything the model needs inside its lambda.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.
failedScan(modelInitializer: FailedScanModelBuilder.() -> Unit) {
  add(FailedScanModel_().apply(modelInitializer))
}

inline fun ModelCollector.
previouslyConnectedDevices(modelInitializer: PreviouslyConnectedDevicesModelBuilder.() -> Unit) {
  add(PreviouslyConnectedDevicesModel_().apply(modelInitializer))
}

inline fun ModelCollector.
addNew(modelInitializer: AddNewModelBuilder.() -> Unit) {
  add(AddNewModel_().apply(modelInitializer))
}

inline fun ModelCollector.
progressWheel(modelInitializer: ProgressWheelModelBuilder.() -> Unit) {
  add(ProgressWheelModel_().apply(modelInitializer))
}

inline fun ModelCollector.
info(modelInitializer: InfoModelBuilder.() -> Unit) {
  add(InfoModel_().apply(modelInitializer))
}

/*
 * Kotlin DSL helpers for adding Epoxy models to a `ModelCollector`. Each function creates the
 * Epoxy-generated model subclass, runs the caller's initializer on it through its builder
 * interface, and then adds it to the collector.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import com.airbnb.epoxy.ModelCollector

/**
 * The model is added only after the initializer has run, so required attributes such as the
 * lateinit `advancesElement` must be set inside the lambda.
 */
inline fun ModelCollector.advancesParameters(modelInitializer: AdvancesParametersEpoxyModelBuilder.() -> Unit) {
  add(AdvancesParametersEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.connectionItems(modelInitializer: ConnectionItemsEpoxyModelBuilder.() -> Unit) {
  add(ConnectionItemsEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.dashboardHeader(modelInitializer: DashboardHeaderEpoxyModelBuilder.() -> Unit) {
  add(DashboardHeaderEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.firmwareUpdate(modelInitializer: FirmwareUpdateEpoxyModelBuilder.() -> Unit) {
  add(FirmwareUpdateEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.vehicleProfile(modelInitializer: VehicleProfileEpoxyModelBuilder.() -> Unit) {
  add(VehicleProfileEpoxyModel_().apply(modelInitializer))
}

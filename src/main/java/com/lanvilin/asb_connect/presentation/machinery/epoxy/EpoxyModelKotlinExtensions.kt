/*
 * Kotlin DSL helpers for buildModels blocks. Each helper creates one generated Epoxy model,
 * applies the caller's builder lambda to it, and adds it to the collector in a single call.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.machineryImplement(modelInitializer: MachineryImplementEpoxyModelBuilder.() -> Unit) {
	add(MachineryImplementEpoxyModel_().apply(modelInitializer))
}

fun ModelCollector.machineryTypeHeader(modelInitializer: MachineryTypeHeaderEpoxyModelBuilder.() -> Unit) {
	add(MachineryTypeHeaderEpoxyModel_().apply(modelInitializer))
}

fun ModelCollector.machineryVehicle(modelInitializer: MachineryVehicleEpoxyModelBuilder.() -> Unit) {
	add(MachineryVehicleEpoxyModel_().apply(modelInitializer))
}

/*
 * Kotlin builder-style helpers let an Epoxy controller declare the three preset list models
 * inline. Each helper applies the lambda to a new model and then adds it to the collector.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.ntripProviderPresetItem(modelInitializer: NtripProviderPresetItemBuilder.() -> Unit) {
    add(NtripProviderPresetItem_().apply(modelInitializer))
}

fun ModelCollector.ntripPresetEmptyItem(modelInitializer: NtripPresetEmptyItemBuilder.() -> Unit) {
    add(NtripPresetEmptyItem_().apply(modelInitializer))
}

fun ModelCollector.ntripPresetProgressItem(modelInitializer: NtripPresetProgressItemBuilder.() -> Unit) {
    add(NtripPresetProgressItem_().apply(modelInitializer))
}

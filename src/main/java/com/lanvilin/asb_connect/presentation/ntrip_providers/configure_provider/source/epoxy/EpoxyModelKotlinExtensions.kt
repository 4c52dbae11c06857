/*
 * Creates a ProviderSourceItem_ model, lets the caller set its attributes in the lambda, then adds
 * it to this collector.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.providerSourceItem(modelInitializer: ProviderSourceItemBuilder.() -> Unit) {
    val model = ProviderSourceItem_()
    modelInitializer(model)
    add(model)
}

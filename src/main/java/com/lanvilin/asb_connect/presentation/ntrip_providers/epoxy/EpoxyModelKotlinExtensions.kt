/*
 * Lets Epoxy controllers add a configured NtripProviderItem_ model in a builder style.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.ntripProviderItem(modelInitializer: NtripProviderItemBuilder.() -> Unit) {
    add(NtripProviderItem_().apply { modelInitializer() })
}

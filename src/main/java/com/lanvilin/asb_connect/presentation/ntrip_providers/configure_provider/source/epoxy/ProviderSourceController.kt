/*
 * Turns a provider-source data state into one list row per available source and marks the row
 * matching the selected source. Clicks on unselected rows are passed to the listener. A new state
 * passed to the controller rebuilds every row.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ProviderSourceState

class ProviderSourceController(
    val onClickListener: OnProviderSourceClickListener
) : TypedEpoxyController<ProviderSourceState.ProviderSourceDataState>() {

    override fun buildModels(state: ProviderSourceState.ProviderSourceDataState) {
        state.available.forEach { item ->
            providerSourceItem {
                // The row id comes from the enum ordinal, so each source keeps the same id across
                // rebuilds.
                id(item.ordinal)
                providerSource(item)
                selected(item == state.selected)
                onSourceClick { model, _, _, _ ->
                    if (!model.selected) {
                        onClickListener.onProviderSourceClicked(model.providerSource)
                    }
                }
            }
        }
    }
}

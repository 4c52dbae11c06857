/*
 * Turns a list of provider entities into one NtripProviderItem row each, keyed by provider id. Row
 * clicks are forwarded to the three constructor callbacks together with that row's provider.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource

class NtripProvidersController(
    val onClickListener: (NtripProviderEntity) -> Unit,
    val deleteAction: (NtripProviderEntity) -> Unit,
    val editAction: (NtripProviderEntity) -> Unit,
) : TypedEpoxyController<List<NtripProviderEntity>>() {

    override fun buildModels(providers: List<NtripProviderEntity>) {
        providers.forEach { provider ->
            ntripProviderItem {
                // Stable ids let Epoxy match rows across rebuilds.
                id(provider.id)
                provider(provider)
                // The antenna-sourced provider is the selected row, and clicking a selected row
                // does nothing, so only other providers reach onClickListener.
                selected(provider.source == NtripProvidersSource.Antenna)
                onProviderClick { model, _, _, _ ->
                    if (model.selected.not()) {
                        onClickListener(model.provider)
                    }
                }
                onDeleteClick { model, _, _, _ -> deleteAction(model.provider) }
                onEditClick { model, _, _, _ -> editAction(model.provider) }
            }
        }
    }
}

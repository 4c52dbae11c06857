/*
 * Extension functions that turn an NtripProviderState into dropdown contents: preset names for the
 * selected country, a single message line while loading or after an error, and the server URLs of
 * loaded presets.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.content.Context
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.usecase.ntrip_provider.NtripProvidersListException

fun NtripProviderState.getNripPresetDropdown(context: Context): List<String> {
    return when (this) {
        is NtripProviderState.PresetsReady -> {
            availablePresets.filter { it.country == selectedCountry }.map { it.name }
        }

        is NtripProviderState.ErrorLoadingPresets -> listOf(
            context.getString(
                if (error is NtripProvidersListException) {
                    R.string.empty_loading_presets
                } else {
                    R.string.error_loading_presets
                }
            )
        )

        is NtripProviderState.LoadingPresets ->
            listOf(context.getString(R.string.asb_ntrip_presets_region_not_selected_message))

        is NtripProviderState.Idle -> emptyList()
    }
}

fun NtripProviderState.getUrlsDropdown(): Set<String> {
    return when (this) {
        is NtripProviderState.PresetsReady -> availablePresets.map { it.serverUrl }.toSet()
        else -> setOf()
    }
}

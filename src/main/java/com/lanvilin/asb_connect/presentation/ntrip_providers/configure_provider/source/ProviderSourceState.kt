/*
 * UI states for the provider-source picker: an empty initial state, then a data state with the
 * choices.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ProviderSourceState : IViewState {

    object InitialState : ProviderSourceState()

    /**
     * The controller draws one row for each entry in available and highlights the row equal to
     * selected.
     */
    data class ProviderSourceDataState(
        val available: List<ProviderSource>,
        val selected: ProviderSource,
        val isRadioAvailable: Boolean,
        val isNetworkEnabled: Boolean
    ) : ProviderSourceState()
}

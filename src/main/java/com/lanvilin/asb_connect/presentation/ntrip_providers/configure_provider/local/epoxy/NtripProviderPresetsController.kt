/*
 * Turns a NtripProviderState into the rows of the preset list. Idle shows nothing and loading
 * shows a single progress row. An error or an empty country filter shows a single message row.
 * Otherwise there is one row per preset in the selected country, with the chosen one marked. Row
 * clicks go back through the onPresetClick callback given to the constructor.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.NtripProviderState
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.usecase.ntrip_provider.NtripProvidersListException

public class NtripProviderPresetsController(
    val onPresetClick: (preset: NtripProviderEntity) -> Unit
) : TypedEpoxyController<NtripProviderState>() {

    /**
     * Only adapter position 0 is sticky, so whichever model is added first (progress, message or
     * first preset) stays pinned at the top.
     */
    override fun isStickyHeader(position: Int): Boolean = position == 0

    override fun buildModels(state: NtripProviderState) {
        when (state) {
            is NtripProviderState.Idle -> Unit
            is NtripProviderState.ErrorLoadingPresets -> {
                // The safe cast yields null for any other exception type, so only
                // NtripProvidersListException picks the "empty" text and every other error falls
                // to the generic error text.
                val emptyListException = state.error as? NtripProvidersListException
                val messageId = if (emptyListException != null) {
                    R.string.empty_loading_presets
                } else {
                    R.string.error_loading_presets
                }

                NtripPresetEmptyItem_()
                    .id(ERROR_ITEM)
                    .messageRes(messageId)
                    .addTo(this)
            }
            is NtripProviderState.LoadingPresets ->
                NtripPresetProgressItem_()
                    .id(PROGRESS_ITEM)
                    .addTo(this)
            is NtripProviderState.PresetsReady -> {
                // The filter uses plain equality, so when selectedCountry is null only presets
                // whose country is also null stay in the list.
                val dataDataToShow = state.availablePresets
                    .filter { it.country == state.selectedCountry }

                // A country with no matching presets gets the same message row as no country
                // chosen, under its own id.
                if (dataDataToShow.isEmpty()) {
                    NtripPresetEmptyItem_()
                        .id(EMPTY_ITEM)
                        .messageRes(R.string.asb_ntrip_presets_region_not_selected_message)
                        .addTo(this)
                } else {
                    // Each row's id comes from preset.hashCode(), and selection uses ==, so two
                    // equal presets share both an id and the selected state.
                    dataDataToShow.forEach { preset ->
                        NtripProviderPresetItem_()
                            .id(preset.hashCode())
                            .preset(preset)
                            .selected(state.selectedPreset == preset)
                            .onPresetClick { model, _, _, _ ->
                                this.onPresetClick.invoke(model.preset)
                            }
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * Fixed ids for the single-row states, so Epoxy treats each one as the same model from one
     * build to the next.
     */
    companion object {
        private const val EMPTY_ITEM = "empty"
        private const val ERROR_ITEM = "error"
        private const val PROGRESS_ITEM = "progress"
    }
}

/*
 * Models the screens for configuring an NTRIP provider as a closed set of view states. Every state
 * carries the suggested mount point list, so that list survives each state change. Presets and the
 * current selection exist only in PresetsReady, and a failed load keeps its Throwable.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class NtripProviderState(open val suggestedMountPoints: List<String>) : IViewState {

    /**
     * Replaces only the mount point list and keeps the current subtype with its other fields. The
     * when must name every subclass to stay exhaustive.
     */
    fun copyWithMountPoints(mountPoints: List<String>) = when (this) {
        is Idle -> copy(suggestedMountPoints = mountPoints)
        is LoadingPresets -> copy(suggestedMountPoints = mountPoints)
        is ErrorLoadingPresets -> copy(suggestedMountPoints = mountPoints)
        is PresetsReady -> copy(suggestedMountPoints = mountPoints)
    }

    data class Idle(
        override val suggestedMountPoints: List<String>
    ) : NtripProviderState(suggestedMountPoints)

    data class LoadingPresets(
            override val suggestedMountPoints: List<String>
    ) : NtripProviderState(suggestedMountPoints)

    data class PresetsReady(
            val selectedCountry: String?,
            val selectedPreset: NtripProviderEntity?,
            val availablePresets: List<NtripProviderEntity>,
            override val suggestedMountPoints: List<String>
    ) : NtripProviderState(suggestedMountPoints)

    data class ErrorLoadingPresets(
            val error: Throwable,
            override val suggestedMountPoints: List<String>
    ) : NtripProviderState(suggestedMountPoints)
}

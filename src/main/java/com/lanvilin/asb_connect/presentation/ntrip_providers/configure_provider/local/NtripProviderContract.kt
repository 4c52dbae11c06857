/*
 * Declares the view events and one-shot actions of the local NTRIP provider form. The events cover
 * field updates for port, IP and URL, preset browsing and selection by entity or by name, and
 * saving. The actions push a preset into the form, report the updated provider, or carry the
 * Throwable from a failed save.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class NtripProviderEvent : IViewEvent {
    object LoadPresetsInfo : NtripProviderEvent()

    /** Null while the port field holds no valid number. */
    data class PortInfoUpdated(val port: Int?) : NtripProviderEvent()
    data class IpInfoUpdated(val ip: String) : NtripProviderEvent()
    /**
     * Unlike ip, the url may be null.
     */
    data class UrlInfoUpdated(val url: String?) : NtripProviderEvent()

    /** An empty country stands for presets without a country. */
    data class ShowPresetsForCountry(val country: String) : NtripProviderEvent()
    data class SelectPreset(val preset: NtripProviderEntity) : NtripProviderEvent()
    data class SelectPresetName(val presetName: String) : NtripProviderEvent()
    data class SaveProvider(val provider: NtripProviderEntity) : NtripProviderEvent()
}

sealed class NtripProviderSingleAction : ISingleAction {
    data class FillOutFormFromPreset(val preset: NtripProviderEntity) : NtripProviderSingleAction()
    data class ProviderUpdated(val provider: NtripProviderEntity) : NtripProviderSingleAction()
    /**
     * This action keeps the whole Throwable rather than only its message.
     */
    data class ErrorSavingProvider(val error: Throwable) : NtripProviderSingleAction()
}

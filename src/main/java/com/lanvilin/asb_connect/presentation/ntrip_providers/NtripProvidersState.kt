/*
 * Models the NTRIP providers screen as idle, empty, loading, failed, or loaded with a provider
 * list and radio-mode flags.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class NtripProvidersState : IViewState {
    object Idle : NtripProvidersState()
    object Empty : NtripProvidersState()
    object Loading : NtripProvidersState()
    data class Error(val th: Throwable?) : NtripProvidersState()
    data class Loaded(
        val data: List<NtripProviderEntity>,
        val isRadioModeAvailableFromFirmware: Boolean = true,
        val isRadioCircuitBoardPresent: Boolean = false
    ) : NtripProvidersState() {

        /**
         * Computed once at construction from data: the first provider whose source is Antenna, or
         * null when none is.
         */
        val selectedProvider = data.firstOrNull { it.source == NtripProvidersSource.Antenna }
    }
}

/*
 * Defines the one-off events the NTRIP providers screen emits as ISingleAction, separate from its
 * view state; each subclass carries only the data its receiver needs.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class NtripProvidersSingleAction : ISingleAction {
    /**
     * chosenProvider is nullable, so this event can fire with no provider picked.
     */
    data class ProceedForward(val chosenProvider: NtripProviderEntity?) : NtripProvidersSingleAction()
    data class ShowLostConnectionDialog(val isRadioModeAvailable: Boolean) : NtripProvidersSingleAction()
    /**
     * Carries no data, so one shared object instance serves every emission.
     */
    object NoProviderSelectedError : NtripProvidersSingleAction()
    data class ProceedToProviderSettings(val provider: NtripProviderEntity) : NtripProvidersSingleAction()
    data class SetNtripProvider(val ntripProvider: NtripProviderEntity) : NtripProvidersSingleAction()
    data class SetDGPSNtripProvider(val dgpsProvider: NtripProviderEntity) : NtripProvidersSingleAction()
}

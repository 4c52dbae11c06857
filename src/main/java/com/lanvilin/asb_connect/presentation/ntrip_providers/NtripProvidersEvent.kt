/*
 * Closed set of actions for the NTRIP providers screen, grouped as internal, mobile-connection and
 * radio-connection cases. Because it is sealed, an exhaustive when over it must handle all eight
 * subclasses.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class NtripProvidersEvent: IViewEvent {
    //internal
    object ValidateForRadioMode: NtripProvidersEvent()

    //mobile connection
    data class LoadProviders(val antennatIp: String): NtripProvidersEvent()
    /**
     * Carries the provider entity that the action applies to.
     */
    data class SendNtripProvider(val ntripProvider: NtripProviderEntity): NtripProvidersEvent()
    data class DeleteProvider(val ntripProvider: NtripProviderEntity): NtripProvidersEvent()
    object SetDGPSNtripEntity: NtripProvidersEvent()

    //radio connection
    object EditCurrentProvider: NtripProvidersEvent()
    object Proceed: NtripProvidersEvent()
    object CheckInternetConnection: NtripProvidersEvent()
}

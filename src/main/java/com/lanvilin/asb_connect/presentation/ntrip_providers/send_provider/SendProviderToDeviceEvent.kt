/*
 * Declares the single UI event, a request to send the given NTRIP provider to the active receiver.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SendProviderToDeviceEvent : IViewEvent {
    data class SendProviderToAntenna(val ntripProvider: NtripProviderEntity) :
        SendProviderToDeviceEvent()
}

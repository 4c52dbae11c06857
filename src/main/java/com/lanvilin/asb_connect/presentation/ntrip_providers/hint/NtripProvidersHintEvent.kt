/*
 * Events for the NTRIP providers hint view model: refresh sources, watch the connection, error
 * tap.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class NtripProvidersHintEvent : IViewEvent {
    object UpdateSourceItems : NtripProvidersHintEvent()
    object ObserveDeviceConnection : NtripProvidersHintEvent()
    object OnNtripErrorClick : NtripProvidersHintEvent()
}

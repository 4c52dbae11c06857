/*
 * Declares the one-shot error action emitted when any sending step fails, carrying the provider
 * and the failure cause.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SendProviderToDeviceSingleAction : ISingleAction {
    data class ErrorSendingProviderToAntenna(val provider: NtripProviderEntity, val error: Throwable) : SendProviderToDeviceSingleAction()
}

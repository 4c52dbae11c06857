/*
 * Pushes an NTRIP provider to the active receiver. Each event starts a coroutine that reads the
 * device and its RTCM source, then switches that source to radio or NTRIP when it disagrees with
 * the provider. It then sends the provider and copies each emitted status into state. Any failure
 * ends the run with one error single action.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SetSourceNtripModeToReceiverUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.RtcmSource
import kotlinx.coroutines.launch

class SendNtripProviderToDeviceViewModel(
    private val sendProviderToReceiverUseCase: SendNtripProviderToReceiverUseCase,
    private val getCurrentDeviceUseCase: GetActiveDeviceReceiverUseCase,
    private val getNtripSourceTypeFromReceiverUseCase: GetNtripSourceTypeFromReceiverUseCase,
    private val setSourceNtripModeToReceiverUseCase: SetSourceNtripModeToReceiverUseCase
) : BaseMviViewModel<
        SendProviderToDeviceState,
        SendProviderToDeviceEvent,
        SendProviderToDeviceSingleAction>(
    SendProviderToDeviceState()
) {

    override fun handleEvent(event: SendProviderToDeviceEvent) {
        when (event) {
            is SendProviderToDeviceEvent.SendProviderToAntenna -> viewModelScope.launch {
                sendProviderToAntenna (event.ntripProvider )
            }
        }
    }

    private suspend fun sendProviderToAntenna(ntripProvider: NtripProviderEntity) {


        // Both lookups run before the device check; only a missing device triggers the early exit.
        val deviceResult = getCurrentDeviceUseCase(Unit)
        val ntripSourceTypeResult = getNtripSourceTypeFromReceiverUseCase(Unit)

        val device = deviceResult.getOrNull() as DeviceEntity.Receiver?
        val ntripSourceMode = ntripSourceTypeResult.getOrNull() as RtcmSource?

        if (device == null) {
            sendSingleAction {
                SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna(
                    provider = ntripProvider, error = Throwable("Error obtaining current device!")
                )
            }

            return
        }

        // Together the two flags require a switch only when the source differs from the provider's
        // mode. A radio provider with source NTRIP makes the radio flag false, so RADIO is set. A
        // non-radio provider with source RADIO makes the NTRIP flag false, so NTRIP is set. A null
        // source always triggers a switch.
        val shouldUseRadioInput = ntripSourceMode == RtcmSource.RADIO ||
                ntripProvider.isRadioMode.not()
        val shouldUseNTRIPInput = ntripSourceMode == RtcmSource.NTRIP ||
                ntripProvider.isRadioMode.not().not()


        // Switch the receiver's RTCM source when it doesn't match the provider's mode
        if (shouldUseRadioInput.not() || shouldUseNTRIPInput.not()) {

            val result = setSourceNtripModeToReceiverUseCase(if (ntripProvider.isRadioMode.not()) RtcmSource.NTRIP else RtcmSource.RADIO)
            // A failed switch returns before sending, so the provider is never sent to a receiver
            // left on the other source.
            if(result.exceptionOrNull() != null) {
                sendSingleAction {
                    SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna(
                        provider = ntripProvider, error = Throwable("Error switching receiver RTCM source!")
                    )
                }
                return
            }

        }


        // The return inside getOrElse leaves the whole method, so collect runs only on a flow that
        // was obtained. Collecting suspends this coroutine until that flow ends.
        sendProviderToReceiverUseCase(
            params = SendNtripProviderToReceiverUseCase.Params(
                provider = ntripProvider, receiver = device
            )
        ).getOrElse { error ->
            sendSingleAction {
                SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna(
                    provider = ntripProvider, error = error
                )
            }
            return
        }.collect { status ->
            setState {
                copy(sendingProviderToAntennaStatus = status)
            }
        }
    }
}

/*
 * Adapts a ControlSwitchPanelProvider reading from the caller's SentenceReader into a Flow of
 * ControlSwitchPanelEvent, starting the provider and attaching the listener only when collection
 * begins.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.ControlSwitchPanelProvider
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ControlSwitchPanelRepository {

    // Streams provider events while collected; stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<ControlSwitchPanelEvent> =
        callbackFlow {
            val cspProvider = ControlSwitchPanelProvider(reader)
            val listener = ProviderListener<ControlSwitchPanelEvent> {
                trySend(it)
            }
            cspProvider.readingStarted()
            cspProvider.addListener(listener)

            // awaitClose keeps the producer alive until the collector cancels or the channel
            // closes, then runs this cleanup; callbackFlow throws IllegalStateException if its
            // block returns without it.
            awaitClose {
                cspProvider.readingStopped()
                cspProvider.removeListener(listener)
            }
        }
}

/*
 * Turns the listener callbacks of an AdditionalTractorParametersProvider built on a given
 * SentenceReader into a cold Kotlin Flow, so each collection runs its own provider, listener and
 * start/stop cycle.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.AdditionalTractorParametersProvider
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AdditionalTractorParametersRepository {

    // Streams provider events while collected; stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<AdditionalTractorParametersEvent> =
        callbackFlow {
            val cspProvider = AdditionalTractorParametersProvider(reader)
            val listener = ProviderListener<AdditionalTractorParametersEvent> {
                // trySend is used because the callback cannot suspend; its result is ignored, so
                // an event is not delivered if the channel buffer is full or already closed.
                trySend(it)
            }
            cspProvider.readingStarted()
            cspProvider.addListener(listener)

            awaitClose {
                cspProvider.readingStopped()
                cspProvider.removeListener(listener)
            }
        }
}

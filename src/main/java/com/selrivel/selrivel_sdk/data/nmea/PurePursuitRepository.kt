/*
 * Adapts PurePursuitProvider's listener callbacks into a cold Flow, so a new provider is built
 * over the reader each time the flow is collected and torn down when collection ends.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.PurePursuitProvider
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PurePursuitRepository() {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(reader: SentenceReader): Flow<PurePursuitEvent> {
        return callbackFlow {
            val provider = PurePursuitProvider(reader)
            // trySend does not suspend the provider's callback; an event that finds the channel
            // full or closed is not delivered.
            val listener = ProviderListener<PurePursuitEvent> { value -> trySend(value) }

            provider.readingStarted()
            provider.addListener(listener)

            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}

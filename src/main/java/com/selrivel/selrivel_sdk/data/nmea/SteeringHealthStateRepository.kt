/*
 * Converts SteeringHealthStateProvider's callbacks into a Flow whose lifetime matches its
 * collector: collecting starts reading and registers a listener, cancelling stops reading and
 * removes it.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringHealthStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SteeringHealthStateRepository() {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(reader: SentenceReader): Flow<SteeringHealthStateEvent> {
        return callbackFlow {
            // Built inside the flow block rather than in the class, so each collection gets a
            // fresh provider and concurrent collectors do not share one.
            val provider = SteeringHealthStateProvider(reader)
            val listener = ProviderListener<SteeringHealthStateEvent> { value -> trySend(value) }

            provider.readingStarted()
            provider.addListener(listener)

            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}

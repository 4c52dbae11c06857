/*
 * Streams SteeringAbCurveProvider events as a Flow; setup happens inside callbackFlow, so calling
 * invoke alone starts nothing until the flow is collected.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringAbCurveProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SteeringABCurveRepository() {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(reader: SentenceReader): Flow<SteeringAbCurveEvent> {
        return callbackFlow {
            val provider = SteeringAbCurveProvider(reader)
            // The listener only forwards values; if the channel buffer is full or closed, trySend
            // fails and that event is skipped, since the result is not checked.
            val listener = ProviderListener<SteeringAbCurveEvent> { value -> trySend(value) }

            provider.readingStarted()
            provider.addListener(listener)

            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}

/*
 * Turns steering-state events read from a SentenceReader into a channel stream for a producer
 * builder such as callbackFlow.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Flow producers

suspend fun ProducerScope<SteeringStateEvent>.collectSteeringState(reader: SentenceReader) {
    val steeringStateProvider = SteeringStateProvider(reader)

    // trySend never suspends, so this plain callback can feed the channel directly.
    val listener = ProviderListener<SteeringStateEvent> { event ->
        trySend(event)
    }
    steeringStateProvider.readingStarted()
    steeringStateProvider.addListener(listener)
    // Waits until the channel closes or the collector cancels, then stops the provider and
    // detaches this listener.
    awaitClose {
        steeringStateProvider.readingStopped()
        steeringStateProvider.removeListener(listener)
    }
}

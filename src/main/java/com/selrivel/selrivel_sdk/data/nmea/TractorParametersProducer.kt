/*
 * Streams tractor-parameter events, read through a SentenceReader, into the channel of the calling
 * ProducerScope.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.TractorParametersProvider
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<TractorParametersEvent>.collectTractorParameters(reader: SentenceReader) {
    val cspProvider = TractorParametersProvider(reader)

    // Forwards every parsed TractorParametersEvent into the channel with the non-suspending
    // trySend.
    val listener = ProviderListener<TractorParametersEvent> { event ->
        trySend(event)
    }
    cspProvider.readingStarted()
    cspProvider.addListener(listener)
    // Keeps the producer suspended until the channel closes or is cancelled, then stops the
    // provider and unregisters the listener.
    awaitClose {
        cspProvider.readingStopped()
        cspProvider.removeListener(listener)
    }
}

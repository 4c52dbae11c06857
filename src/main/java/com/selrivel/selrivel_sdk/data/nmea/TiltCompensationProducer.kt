/*
 * Feeds tilt-compensation events from a SentenceReader into the channel of the calling
 * ProducerScope.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.TiltCompensationProvider
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<TiltCompensationEvent>.collectTiltCompensation(reader: SentenceReader) {
    val tiltedPositionProvider = TiltCompensationProvider(reader)

    // If an event arrives after the channel has closed, trySend returns a failed result instead of
    // throwing, so the callback does not crash.
    val listener = ProviderListener<TiltCompensationEvent> { event ->
        trySend(event)
    }
    tiltedPositionProvider.readingStarted()
    tiltedPositionProvider.addListener(listener)
    // Suspends here for as long as the collector runs; the block then undoes both setup calls.
    awaitClose {
        tiltedPositionProvider.readingStopped()
        tiltedPositionProvider.removeListener(listener)
    }
}

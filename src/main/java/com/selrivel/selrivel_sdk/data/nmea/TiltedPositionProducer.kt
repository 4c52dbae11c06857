/*
 * Exposes tilted-position events from a SentenceReader as items sent on the enclosing producer's
 * channel.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.TiltedPositionProvider
import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<TiltedPositionEvent>.collectTiltedPosition(reader: SentenceReader) {
    val tiltedPositionProvider = TiltedPositionProvider(reader)

    // The lambda forwards each event unchanged, and trySend hands it over without suspending.
    val listener = ProviderListener<TiltedPositionEvent> { event ->
        trySend(event)
    }
    tiltedPositionProvider.readingStarted()
    tiltedPositionProvider.addListener(listener)
    // Teardown mirrors setup: reading stops and the listener is removed when the collector of the
    // flow goes away.
    awaitClose {
        tiltedPositionProvider.readingStopped()
        tiltedPositionProvider.removeListener(listener)
    }
}

/*
 * Turns ImplementParamsProvider callbacks into channel sends. The provider reads from the given
 * reader, and each event it reports to the listener is offered to this producer until collection
 * ends.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.ImplementParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<ImplementParamsEvent>.collectImplementParams(reader: SentenceReader) {
    val implementParamsProvider = ImplementParamsProvider(reader)
    val listener = ProviderListener<ImplementParamsEvent> { event -> trySend(event) }

    // Reading is started before the listener is attached, and the block passed to awaitClose
    // reverses both steps.
    implementParamsProvider.readingStarted()
    implementParamsProvider.addListener(listener)

    awaitClose {
        implementParamsProvider.readingStopped()
        implementParamsProvider.removeListener(listener)
    }
}

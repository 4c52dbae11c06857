/*
 * Bridges DrivingFaultProvider callbacks into a coroutine channel. A provider built on the given
 * reader pushes each DrivingFaultEvent through a listener into this producer until the channel
 * closes.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.DrivingFaultProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<DrivingFaultEvent>.collectDrivingFaults(reader: SentenceReader) {
    val drivingFaultProvider = DrivingFaultProvider(reader)
    // trySend does not suspend, so the provider's callback never blocks, and its result is not
    // checked.
    val listener = ProviderListener<DrivingFaultEvent> { event -> trySend(event) }

    drivingFaultProvider.readingStarted()
    drivingFaultProvider.addListener(listener)

    awaitClose {
        drivingFaultProvider.readingStopped()
        drivingFaultProvider.removeListener(listener)
    }
}

/*
 * Feeds DrivingWarningsEvent values from a DrivingWarningsProvider on the given reader into this
 * producer's channel. It starts reading and registers a listener, then undoes both once the
 * channel closes.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.DrivingWarningsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<DrivingWarningsEvent>.collectDrivingWarnings(reader: SentenceReader) {
    val drivingWarningsProvider = DrivingWarningsProvider(reader)
    val listener = ProviderListener<DrivingWarningsEvent> { event -> trySend(event) }

    drivingWarningsProvider.readingStarted()
    drivingWarningsProvider.addListener(listener)

    // Suspends until the channel is closed or its collector cancels; only then is reading stopped
    // and the listener detached.
    awaitClose {
        drivingWarningsProvider.readingStopped()
        drivingWarningsProvider.removeListener(listener)
    }
}

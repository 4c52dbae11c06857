/*
 * Converts PositioningAccuracyProvider callbacks into a cold Flow of PositioningAccuracyEvent, so
 * accuracy readings from a SentenceReader can be consumed with coroutine operators and end
 * automatically when the collector is cancelled.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.PositioningAccuracyProvider
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PositioningAccuracyRepository {

    // Streams provider events while collected; stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<PositioningAccuracyEvent> =
        callbackFlow {
            val positioningAccuracyProvider = PositioningAccuracyProvider(reader)
            val listener = ProviderListener<PositioningAccuracyEvent> {
                trySend(it)
            }
            positioningAccuracyProvider.readingStarted()
            positioningAccuracyProvider.addListener(listener)

            // Runs when the collecting coroutine is cancelled or the channel closes; reading is
            // stopped first and the listener removed after, releasing the provider created for
            // this collection.
            awaitClose {
                positioningAccuracyProvider.readingStopped()
                positioningAccuracyProvider.removeListener(listener)
            }
        }
}

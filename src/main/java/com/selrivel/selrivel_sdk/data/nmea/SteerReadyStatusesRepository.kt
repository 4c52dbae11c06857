/*
 * Bridges SteerReadyStatusesProvider's listener interface into a cold Flow of status events, one
 * provider per collection, reading from the caller's SentenceReader.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteerReadyStatusesProvider
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SteerReadyStatusesRepository() {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(reader: SentenceReader): Flow<SteerReadyStatusesEvent> {
        return callbackFlow {
            val provider = SteerReadyStatusesProvider(reader)
            val listener = ProviderListener<SteerReadyStatusesEvent> { value -> trySend(value) }

            provider.readingStarted()
            provider.addListener(listener)

            // Runs when the collector cancels or the channel is closed: reading is stopped and
            // this listener is detached from the provider, ending the flow's hold on it.
            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}

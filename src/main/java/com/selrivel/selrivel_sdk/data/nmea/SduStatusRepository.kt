/*
 * Exposes SduStatusProvider events as a Flow; nothing runs until a collector starts, and every
 * collector gets its own provider reading the same reader.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SduStatusProvider
import com.selrivel.nmea_parser.provider.event.efr.SduStatusEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SduStatusRepository() {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(reader: SentenceReader): Flow<SduStatusEvent> {
        return callbackFlow {
            val provider = SduStatusProvider(reader)
            val listener = ProviderListener<SduStatusEvent> { value -> trySend(value) }

            provider.readingStarted()
            provider.addListener(listener)

            // awaitClose keeps the producer alive until the collector cancels or the channel
            // closes; callbackFlow fails if the block returns without it.
            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}

/*
 * Wraps SectionControlProvider in a callbackFlow that starts reading, subscribes a listener that
 * pushes each event into the channel, and undoes both once the flow is cancelled.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SectionControlProvider
import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds no state, so one instance can be invoked repeatedly; each returned flow owns its own
 * provider and listener.
 */
class SectionControlRepository() {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(reader: SentenceReader): Flow<SectionControlEvent> {
        return callbackFlow {
            val provider = SectionControlProvider(reader)
            val listener = ProviderListener<SectionControlEvent> { value -> trySend(value) }

            provider.readingStarted()
            provider.addListener(listener)

            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}

/*
 * Bridges PositionProvider's listener interface to a Flow of PositionEvent for the given
 * SentenceReader, registering the listener on collection and unregistering it in awaitClose.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.PositionProvider
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PositionRepository {

    // Streams provider events while collected; stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<PositionEvent> =
        callbackFlow {
            val positionProvider = PositionProvider(reader)
            val listener = ProviderListener<PositionEvent> {
                // The callback cannot suspend, so trySend is used; a full buffer or closed channel
                // makes it fail without error and that PositionEvent is skipped.
                trySend(it)
            }
            positionProvider.readingStarted()
            positionProvider.addListener(listener)

            awaitClose {
                positionProvider.readingStopped()
                positionProvider.removeListener(listener)
            }
        }
}

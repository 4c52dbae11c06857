/*
 * Exposes DeviceStatusProvider events as a cold Flow of DeviceStatusEvent; the provider lives only
 * as long as one collection, started on entry and stopped when the flow closes.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.DeviceStatusProvider
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DeviceStatusRepository {

    // Streams provider events while collected; stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<DeviceStatusEvent> =
        callbackFlow {
            // Created inside the flow block, so two concurrent collectors get two separate
            // providers on the same reader rather than sharing one.
            val deviceStatusProvider = DeviceStatusProvider(reader)
            val listener = ProviderListener<DeviceStatusEvent> {
                trySend(it)
            }
            deviceStatusProvider.readingStarted()
            deviceStatusProvider.addListener(listener)

            awaitClose {
                deviceStatusProvider.readingStopped()
                deviceStatusProvider.removeListener(listener)
            }
        }
}

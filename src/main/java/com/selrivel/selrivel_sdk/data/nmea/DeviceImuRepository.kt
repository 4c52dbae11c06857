/*
 * Wraps DeviceImuProvider in a callbackFlow so DeviceImuEvent callbacks reach collectors as flow
 * emissions; no provider is created until the returned flow is collected.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.DeviceImuProvider
import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds no state; the invoke operator lets an instance be called as repository(reader), and each
 * call returns an independent flow bound to that reader.
 */
class DeviceImuRepository {

    // Streams provider events while collected; stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<DeviceImuEvent> =
        callbackFlow {
            val deviceImuProvider = DeviceImuProvider(reader)
            val listener = ProviderListener<DeviceImuEvent> {
                trySend(it)
            }
            deviceImuProvider.readingStarted()
            deviceImuProvider.addListener(listener)

            awaitClose {
                deviceImuProvider.readingStopped()
                deviceImuProvider.removeListener(listener)
            }
        }
}

/*
 * Bridges a sentence reader to a coroutine channel. It builds a provider over the reader and
 * registers a listener that forwards each event into the channel. It then starts reading and
 * suspends until the channel closes, when it stops reading and removes the listener.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.VehicleSensorParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<VehicleSensorParamsEvent>.collectVehicleSensorParams(reader: SentenceReader) {
    val vehicleSensorParamsProvider = VehicleSensorParamsProvider(reader)
    // trySend never suspends, so an event that arrives while the channel is full or closed is
    // dropped and its result ignored.
    val listener = ProviderListener<VehicleSensorParamsEvent> { event ->
        trySend(event)
    }
    vehicleSensorParamsProvider.readingStarted()
    vehicleSensorParamsProvider.addListener(listener)
    awaitClose {
        vehicleSensorParamsProvider.readingStopped()
        vehicleSensorParamsProvider.removeListener(listener)
    }
}

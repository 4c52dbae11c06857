/*
 * Forwards VehicleParamsEvent values from a VehicleParamsProvider built on the given reader into
 * this producer's channel, from the start of reading until the collector stops.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.VehicleParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<VehicleParamsEvent>.collectVehicleParams(reader: SentenceReader) {
    val vehicleParamsProvider = VehicleParamsProvider(reader)
    val listener = ProviderListener<VehicleParamsEvent> { event -> trySend(event) }

    vehicleParamsProvider.readingStarted()
    vehicleParamsProvider.addListener(listener)

    // Cleanup runs on channel close or cancellation. It stops the provider's reading and removes
    // the listener so it no longer sends.
    awaitClose {
        vehicleParamsProvider.readingStopped()
        vehicleParamsProvider.removeListener(listener)
    }
}

/*
 * Connects a VehicleCalibrationParamsProvider reading from the given reader to this producer's
 * channel. Each VehicleCalibrationParamsEvent reported to the listener is sent on, and the
 * provider is stopped and unhooked when the channel closes.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.VehicleCalibrationParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<VehicleCalibrationParamsEvent>.collectVehicleCalibrationParams(reader: SentenceReader) {
    val vehicleCalibrationParamsProvider = VehicleCalibrationParamsProvider(reader)
    val listener = ProviderListener<VehicleCalibrationParamsEvent> { event -> trySend(event) }

    vehicleCalibrationParamsProvider.readingStarted()
    vehicleCalibrationParamsProvider.addListener(listener)

    // Without this suspension the function would return at once, and the teardown would not be
    // tied to the channel's lifetime.
    awaitClose {
        vehicleCalibrationParamsProvider.readingStopped()
        vehicleCalibrationParamsProvider.removeListener(listener)
    }
}

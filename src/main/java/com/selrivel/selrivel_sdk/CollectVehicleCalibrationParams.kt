package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Subscribe to the vehicle calibration configuration flow
 * */
suspend fun SelrivelController.collectVehicleCalibrationParams(reader: SentenceReader) {
    // Suspends until the calibration flow completes, and cancelling the caller ends the
    // subscription.
    vehicleCalibrationParamsRepository(reader).collect(
        VehicleCalibrationParamsCollector(this)
    )
}

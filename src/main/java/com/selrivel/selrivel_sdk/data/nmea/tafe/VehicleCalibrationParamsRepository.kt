package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VehicleCalibrationParamsRepository {

    // Streams provider events while collected; collectVehicleCalibrationParams stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<VehicleCalibrationParamsEvent> =
        callbackFlow { collectVehicleCalibrationParams(reader) }
}

package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VehicleSensorParamsRepository {

    // Streams provider events while collected; collectVehicleSensorParams stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<VehicleSensorParamsEvent> =
        callbackFlow { collectVehicleSensorParams(reader) }
}

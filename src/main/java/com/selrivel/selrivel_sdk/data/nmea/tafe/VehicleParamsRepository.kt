package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VehicleParamsRepository {

    // Streams provider events while collected; collectVehicleParams stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<VehicleParamsEvent> =
        callbackFlow { collectVehicleParams(reader) }
}

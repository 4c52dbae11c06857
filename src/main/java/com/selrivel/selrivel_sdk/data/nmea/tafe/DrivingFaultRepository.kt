package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DrivingFaultRepository {

    // Streams provider events while collected; collectDrivingFaults stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<DrivingFaultEvent> =
        callbackFlow { collectDrivingFaults(reader) }
}

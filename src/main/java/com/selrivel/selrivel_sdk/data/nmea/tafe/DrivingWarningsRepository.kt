package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DrivingWarningsRepository {

    // Streams provider events while collected; collectDrivingWarnings stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<DrivingWarningsEvent> =
        callbackFlow { collectDrivingWarnings(reader) }
}

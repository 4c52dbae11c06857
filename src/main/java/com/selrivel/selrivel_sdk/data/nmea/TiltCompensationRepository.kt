package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TiltCompensationRepository {

    // Streams provider events while collected; collectTiltCompensation stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<TiltCompensationEvent> =
        callbackFlow { collectTiltCompensation(reader) }
}

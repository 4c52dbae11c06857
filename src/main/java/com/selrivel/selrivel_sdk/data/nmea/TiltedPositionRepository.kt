package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TiltedPositionRepository {

    // Streams provider events while collected; collectTiltedPosition stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<TiltedPositionEvent> =
        callbackFlow { collectTiltedPosition(reader) }
}

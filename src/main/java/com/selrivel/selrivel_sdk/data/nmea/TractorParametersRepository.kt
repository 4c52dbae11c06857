package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TractorParametersRepository {

    // Streams provider events while collected; collectTractorParameters stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<TractorParametersEvent> =
        callbackFlow { collectTractorParameters(reader) }
}

package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SteeringStateRepository {

    // Streams provider events while collected; collectSteeringState stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<SteeringStateEvent> =
        callbackFlow { collectSteeringState(reader) }
}

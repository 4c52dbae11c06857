package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ImplementParamsRepository {

    // Streams provider events while collected; collectImplementParams stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<ImplementParamsEvent> =
        callbackFlow { collectImplementParams(reader) }
}

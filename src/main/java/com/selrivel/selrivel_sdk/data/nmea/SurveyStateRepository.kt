package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SurveyStateRepository {

    // Streams provider events while collected; collectSurveyState stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<SurveyStateEvent> =
        callbackFlow { collectSurveyState(reader) }
}

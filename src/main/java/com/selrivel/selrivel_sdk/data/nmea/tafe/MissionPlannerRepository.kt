package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MissionPlannerRepository {

    // Streams provider events while collected; collectMissionPlanner stops reading once the flow is closed.
    operator fun invoke(reader: SentenceReader): Flow<MissionPlannerEvent> =
        callbackFlow { collectMissionPlanner(reader) }
}

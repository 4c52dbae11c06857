package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Subscribe to the mission planning configuration flow
 * */
suspend fun SelrivelController.collectMissionPlanner(reader: SentenceReader) {
    // Does not return while the mission planner flow is active, so launch it in its own coroutine.
    missionPlannerRepository(reader).collect(
        MissionPlannerCollector(this)
    )
}

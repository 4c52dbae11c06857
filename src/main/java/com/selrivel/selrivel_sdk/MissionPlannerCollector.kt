/*
 * Relays every MissionPlannerEvent collected from a flow, unchanged and in order, into the
 * controller's missionPlanner.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent

import kotlinx.coroutines.flow.FlowCollector

internal class MissionPlannerCollector(private val controller: SelrivelController) :
    FlowCollector<MissionPlannerEvent> {
    /**
     * The upstream collect pauses while this call suspends.
     */
    override suspend fun emit(value: MissionPlannerEvent) {
        controller.missionPlanner.emit(value)
    }
}

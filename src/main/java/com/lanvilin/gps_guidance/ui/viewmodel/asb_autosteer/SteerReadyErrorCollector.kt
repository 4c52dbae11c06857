/*
 * Pulls the steer-ready error out of each status event and forwards it downstream; failed Results,
 * null events and events without an error emit nothing.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent

import kotlinx.coroutines.flow.FlowCollector

class SteerReadyErrorCollector(
    private val downstream: FlowCollector<SteerReadyError>
) : FlowCollector<Result<SteerReadyStatusesEvent?>> {

    override suspend fun emit(value: Result<SteerReadyStatusesEvent?>) {
        value.getOrNull()?.steerReadyError?.let { downstream.emit(it) }
    }
}

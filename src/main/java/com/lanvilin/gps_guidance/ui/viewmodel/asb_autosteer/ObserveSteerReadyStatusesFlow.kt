/*
 * Turns a flow of Result values into a flow of plain values. Each collect subscribes to the source
 * through a fresh collector that discards failed results.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveSteerReadyStatusesFlow(private val source: Flow<Result<SteerReadyError>>) :
    Flow<SteerReadyError> {
    override suspend fun collect(collector: FlowCollector<SteerReadyError>) {
        source.collect(
            ObserveSteerReadyStatusesCollector(collector)
        )
    }
}

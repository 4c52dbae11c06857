/*
 * Passes only successful results on to the wrapped collector. Failures are dropped without notice,
 * so downstream never sees the errors.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import kotlinx.coroutines.flow.FlowCollector

class ObserveSteerReadyStatusesCollector(
    private val downstream: FlowCollector<SteerReadyError>
) : FlowCollector<Result<SteerReadyError>> {
    override suspend fun emit(value: Result<SteerReadyError>) {
        value.getOrNull()?.let {
            downstream.emit(it)
        }
    }
}

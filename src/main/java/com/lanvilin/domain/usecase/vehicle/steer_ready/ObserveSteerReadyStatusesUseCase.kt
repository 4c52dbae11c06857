/*
 * Relays the connector's steer-ready status events as a FlowUseCase, turning each event into a
 * Result with success(), so no event becomes a failure at this step.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveSteerReadyStatusesUseCase(
    private val connector: AsbReceiverConnector,
) : FlowUseCase<SteerReadyStatusesEvent, Unit>() {

    /**
     * params is Unit, so every call builds the same mapped stream.
     */
    override fun createFlow(params: Unit): Flow<Result<SteerReadyStatusesEvent>> {
        return connector.observeSteerReadyStatusesEventFlow().map { it.success() }
    }
}

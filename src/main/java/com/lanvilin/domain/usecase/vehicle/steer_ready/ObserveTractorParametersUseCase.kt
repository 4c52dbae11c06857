/*
 * Publishes the connector's tractor parameter events through a FlowUseCase, mapping each event
 * with success() into a Result; errors are not turned into failed Results here.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveTractorParametersUseCase(
    private val connector: AsbReceiverConnector,
) : FlowUseCase<TractorParametersEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<TractorParametersEvent>> {
        // Each collection of the returned flow starts a new collection of the connector flow
        // through map.
        return connector.observeTractorParametersEventFlow().map { it.success() }
    }
}

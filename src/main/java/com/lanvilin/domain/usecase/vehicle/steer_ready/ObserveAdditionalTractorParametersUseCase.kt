/*
 * Feeds the connector's additional tractor parameter events through a FlowUseCase, wrapping each
 * event with success() so collectors get Result values; this step never emits a failed Result.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveAdditionalTractorParametersUseCase(
    private val connector: AsbReceiverConnector,
) : FlowUseCase<AdditionalTractorParametersEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<AdditionalTractorParametersEvent>> {
        // map is lazy, so the connector flow is only collected while the returned flow is
        // collected.
        return connector.observeAdditionalTractorParametersEventFlow().map { it.success() }
    }
}

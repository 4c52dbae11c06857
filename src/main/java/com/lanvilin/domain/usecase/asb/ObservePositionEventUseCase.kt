/*
 * Relays the receiver connector's position events as a flow of Result values, one per event.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.PositionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObservePositionEventUseCase(
    private val healthRepository: AsbReceiverConnector,
) : FlowUseCase<PositionEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<PositionEvent>> {
        // Each event is wrapped by success(); map itself turns no upstream exception into a failed
        // Result.
        return healthRepository.observePositionEvent().map { it.success() }
    }
}

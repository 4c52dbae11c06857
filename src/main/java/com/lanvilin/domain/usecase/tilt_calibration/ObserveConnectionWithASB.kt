/*
 * Exposes the connection state of the receiver connector as a stream of Results, so collectors
 * handle it like the other use cases' outputs.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveConnectionWithASB(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<ConnectionStateEntity, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<ConnectionStateEntity>> {
        // Every emitted state is wrapped as a success. This mapping never produces a failure
        // value, so an exception thrown upstream propagates through the flow instead.
        return healthRepository.observeConnectionState().map {
            it.success()
        }
    }
}

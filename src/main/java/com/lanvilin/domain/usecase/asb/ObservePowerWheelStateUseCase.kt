/*
 * Relays the receiver connector's power wheel status as a flow of Result<Boolean>, one per emitted
 * value.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObservePowerWheelStateUseCase(
    private val healthRepository: AsbReceiverConnector,
) : FlowUseCase<Boolean, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Boolean>> {
        // Params is Unit, so nothing shapes the stream; each Boolean is wrapped by success() in
        // emission order.
        return healthRepository.observePowerWheelStatusFlow().map { it.success() }
    }
}

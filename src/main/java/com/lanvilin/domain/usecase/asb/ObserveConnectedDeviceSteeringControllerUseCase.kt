/*
 * Turns the connector's steering controller state stream into a use-case flow. Each state is
 * wrapped as a success result.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveConnectedDeviceSteeringControllerUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<SteeringControllerState, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<SteeringControllerState>> {

        // The map only wraps each state and passes it on as is. Errors thrown upstream are not
        // turned into failure results here.
        return healthRepository.observeSteeringControllerState().map { it.success() }

    }
}

/*
 * Forces a connection to the given receiver and waits for the first Connected or Disconnected
 * state. It pauses for a fixed time and saves the receiver only if it connected, then returns that
 * state either way.
 */
package com.lanvilin.domain.usecase.controller

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class ConnectSelriVelReceiverUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val asbHealthRepository: AsbReceiverConnector
) : UseCase<SteeringControllerState, DeviceEntity.Receiver>() {
    companion object {
        /**
         * The pause in milliseconds after the state settles, before saving and returning.
         */
        const val CONNECTION_DELAY = 2000L
    }

    override suspend fun run(receiver: DeviceEntity.Receiver): Result<SteeringControllerState> {
        asbHealthRepository.connect(receiver, force = true)

        // The connection is started before the flow is watched, and the first Connected or
        // Disconnected state decides the outcome.
        val state = asbHealthRepository.observeSteeringControllerState().first { state ->
            state is SteeringControllerState.Connected ||
                    state is SteeringControllerState.Disconnected
        }
        delay(CONNECTION_DELAY)
        if (state is SteeringControllerState.Connected) {
            // A receiver that fails to connect is never saved, so the stored devices stay as they
            // were.
            asbDevicesRepository.upsert(receiver)
        }
        return state.success()
    }
}

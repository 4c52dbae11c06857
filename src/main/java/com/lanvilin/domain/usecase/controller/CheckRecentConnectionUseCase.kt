/*
 * Reconnects to the stored active device without forcing, then waits for the steering controller
 * to settle and returns that state. The device is read from the repository, must be a Receiver, is
 * passed to the connector, and then the connector's state flow is watched until it reaches
 * Connected or Disconnected.
 */
package com.lanvilin.domain.usecase.controller

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.flow.first

class CheckRecentConnectionUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val asbHealthRepository: AsbReceiverConnector
) : UseCase<SteeringControllerState, Unit>() {

    override suspend fun run(params: Unit): Result<SteeringControllerState> {
        return asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .map { it.firstNotNullOf { device -> device } }
            .let { savedReceiverResult ->
                if (savedReceiverResult.isFailure) return failure(NullPointerException())
                // Only a Receiver can be connected, and any other device type also ends in a
                // NullPointerException failure.
                val receiver: DeviceEntity.Receiver =
                    savedReceiverResult.getOrThrow() as? DeviceEntity.Receiver
                        ?: return failure(NullPointerException())

                asbHealthRepository.connect(receiver, force = false)
                // The first call suspends until a Connected or Disconnected state arrives and
                // skips any other states in between.
                return asbHealthRepository.observeSteeringControllerState()
                    .first { state ->
                        state is SteeringControllerState.Connected ||
                                state is SteeringControllerState.Disconnected
                    }.success()
            }
    }
}

/*
 * Looks up the active device, requires it to be a receiver, then asks AsbConfigRepository for that
 * receiver's autosteering disengage status and returns it as a success.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAutosteeringDisengageStatusUseCase(
    private val asbConfigRepository: AsbConfigRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<AutosteeringDisengageStatus, Unit>() {

    override suspend fun run(params: Unit): Result<AutosteeringDisengageStatus> {
        val device = selrivelDevicesRepository.getActiveDevice()
        // check throws IllegalStateException with this message when the device is not a Receiver,
        // null included; after it, the smart cast lets the Receiver-typed repository call compile.
        check(device is DeviceEntity.Receiver) { "$device is not supported" }
        return asbConfigRepository.getAutosteeringDisengageStatus(device).success
    }

}

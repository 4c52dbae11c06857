/*
 * Updates the autosteering disengage status in the ASB config of the active device, which must be
 * a receiver, and wraps the repository's reply in a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateAutosteeringDisengageStatusUseCase constructor(
    private val asbConfigRepository: AsbConfigRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<AutosteeringDisengageStatus, AutosteeringDisengageStatus>() {

    /**
     * The active device is read again on every call. Any device that is not a
     * DeviceEntity.Receiver makes this method throw IllegalStateException directly rather than
     * return a failure Result.
     */
    override suspend fun run(params: AutosteeringDisengageStatus): Result<AutosteeringDisengageStatus> =
        when (val activeDevice = selrivelDevicesRepository.getActiveDevice()) {
            is DeviceEntity.Receiver -> asbConfigRepository.updateAutosteeringDisengageStatus(activeDevice, params).success()
            else -> throw IllegalStateException("$activeDevice is not supported")
        }
}

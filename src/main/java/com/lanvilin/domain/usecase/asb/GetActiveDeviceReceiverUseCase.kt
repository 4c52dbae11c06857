/*
 * Returns the repository's active device only when it is a DeviceEntity.Receiver. Any other result
 * from getActiveDevice becomes a failure.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetActiveDeviceReceiverUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : UseCase<DeviceEntity.Receiver, Unit>() {

    override suspend fun run(params: Unit): Result<DeviceEntity.Receiver> {
        val active = asbDevicesRepository.getActiveDevice()
        // The is check also smart-casts active, so success yields a receiver. A null or other
        // device type takes the else branch and gets an IllegalStateException.
        return if (active is DeviceEntity.Receiver) {
            active.success()
        } else {
            IllegalStateException("There is no saved PowerSteer device").failure()
        }
    }
}

/*
 * Deletes the given device through the devices repository and returns the repository's Int result
 * to the caller.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class RemoveDeviceUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Int, DeviceEntity>() {

    /**
     * The repository's Result is passed through untouched, so a failure it reports reaches the
     * caller as is.
     */
    override suspend fun run(params: DeviceEntity): Result<Int> =
        asbDevicesRepository.delete(device = params)
}

/*
 * Marks the given device as the active one through the devices repository and reports completion
 * as a use case result.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetActiveDeviceConnectionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Complete, DeviceEntity>() {

    override suspend fun run(params: DeviceEntity): Result<Complete> {
        // The result is success whenever setActiveDevice returns; any exception it throws leaves
        // run uncaught.
        return success(selrivelDevicesRepository.setActiveDevice(params).asComplete())
    }
}

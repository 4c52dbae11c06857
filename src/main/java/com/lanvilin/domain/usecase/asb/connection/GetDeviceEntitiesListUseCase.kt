/*
 * Reads every saved device from the repository and returns the list. Both a failed read and an
 * empty list are turned into a failure.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class GetDeviceEntitiesListUseCase(
    private val devicesRepository: SelrivelDevicesRepository,
) : UseCase<List<DeviceEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<DeviceEntity>> {
        // A failed read becomes an empty list here, so its original error is dropped and it is
        // reported the same way as having no devices.
        val devices: List<DeviceEntity> = devicesRepository
            .read(specification = ReadSpecification.All)
            .getOrElse { emptyList() }

        // For example, a read that yields two devices returns success with both, while zero
        // devices returns IllegalStateException.
        return if (devices.isNotEmpty()) success(result = devices)
        else failure(IllegalStateException("No saved devices"))
    }
}

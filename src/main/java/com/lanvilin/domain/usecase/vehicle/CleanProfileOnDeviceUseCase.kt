/*
 * Clears the device profile by building an empty installation entity in the system length units
 * and sending it to the antenna, returning the repository's Result as is.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.base.UseCase

class CleanProfileOnDeviceUseCase(
    private val lengthConverter: LengthConverter,
    private val asbConfigRepository: AsbConfigRepository
) : UseCase<Complete, Unit>() {

    override suspend fun run(params: Unit): Result<Complete> {
        val profile = ASBInstallationEntity.empty(lengthConverter.systemLengthUnits)
        return asbConfigRepository.sendConfigToAntenna(profile)
    }
}

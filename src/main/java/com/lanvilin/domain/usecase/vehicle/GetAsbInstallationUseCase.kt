/*
 * Looks up one installation entity by the integer passed as params and wraps the repository's
 * answer in a success result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAsbInstallationUseCase(private val asbInstallationRepository: ASBInstallationRepository) :
    UseCase<ASBInstallationEntity, Int>() {

    override suspend fun run(params: Int): Result<ASBInstallationEntity> {
        return Result.success(asbInstallationRepository.getASBInstallationEntity(params))
    }
}

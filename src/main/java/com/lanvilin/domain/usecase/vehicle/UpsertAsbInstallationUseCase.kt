package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Save to Data Base ASBInstallationEntity
 * return [Result] with the Int returned by the repository
 */
class UpsertAsbInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Int, ASBInstallationEntity>() {
    /**
     * Any exception from the repository is not caught here; it leaves run instead of becoming a
     * failed Result.
     */
    override suspend fun run(params: ASBInstallationEntity): Result<Int> = Result.success(
        asbInstallationRepository.upsertASBInstallation(params)
    )
}

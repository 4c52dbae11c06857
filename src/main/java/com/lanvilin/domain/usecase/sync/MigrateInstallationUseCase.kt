/*
 * Validates and updates the installation offset only when at least one installation record exists,
 * then reports success either way.
 */
package com.lanvilin.domain.usecase.sync

import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class MigrateInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // With a count of 0, validateAndUpdateOffset is skipped. With a count of 1 or more, it
        // runs.
        val isRecordExist = asbInstallationRepository.getInstallationCount() > 0
        if (isRecordExist) {
            asbInstallationRepository.validateAndUpdateOffset()
        }
        return Result.success(Unit)
    }
}

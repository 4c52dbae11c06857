/*
 * Recalculates and stores the minimal turn radius through the installation repository, then
 * reports success; an exception from the repository is not caught here.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Usecase use to migrate database
 */
class MigrateMinimalTurnRadiusUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
): UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        asbInstallationRepository.calculateAndUpdateMinimalTurnRadius()
        return Result.success(Unit)
    }
}

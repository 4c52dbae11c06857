/*
 * Runs the refbook vehicle sync with the caller's Boolean flag and reports success once the
 * repository call returns.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class SyncRefbookVehicleUseCase(
    private val refbookRepository: RefbookRepository
) : UseCase<Unit, Boolean>() {

    override suspend fun run(params: Boolean): Result<Unit> {
        // An exception from the repository is not caught and leaves run.
        return Result.success(refbookRepository.syncRefbookVehicle(params))
    }
}

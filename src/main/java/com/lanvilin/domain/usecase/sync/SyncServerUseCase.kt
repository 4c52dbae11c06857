/*
 * Starts a vehicle sync from the server through the repository and returns its completion flag as
 * a success.
 */
package com.lanvilin.domain.usecase.sync

import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.usecase.base.UseCase

class SyncServerUseCase (private val syncServerRepository: SyncServerRepository): UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        // A false flag still comes back as a successful result.
        val isCompleteSync = syncServerRepository.syncVehicleEntityFromServer()
        return Result.success(isCompleteSync)
    }
}

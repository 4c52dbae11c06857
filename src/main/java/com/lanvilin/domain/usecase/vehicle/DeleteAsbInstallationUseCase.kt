/*
 * Deletes a stored ASB installation by the id of the given entity and reports completion.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteAsbInstallationUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Complete, ASBInstallationEntity>() {

    override suspend fun run(params: ASBInstallationEntity): Result<Complete> {
        asbInstallationRepository.deleteASBInstallation(params.id)
        // Success follows the delete call; any value that call returns is not checked.
        return Result.success(Complete())
    }
}

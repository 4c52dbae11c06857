/*
 * Loads stored tilt compensation parameters from the installation repository, keyed by an integer
 * identifier.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetTiltCompensationEntityFromDBUseCase(
    private val asbInstallationRepository : ASBInstallationRepository
) : UseCase<CompensationParamsEntity,Int>() {

    /**
     * The Int parameter goes to the repository as is, with no range or validity check. The
     * repository's Result, including any failure, is returned unchanged.
     */
    override suspend fun run(params: Int): Result<CompensationParamsEntity> {
        return asbInstallationRepository.getTiltCompensationEntity(params)
    }
}

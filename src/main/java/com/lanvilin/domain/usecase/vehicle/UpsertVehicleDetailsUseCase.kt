package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Save to Data Base VehicleDetailsEntity
 * If name is blank assign name automatically
 * return [Result] with the Int returned by the repository
 */
class UpsertVehicleDetailsUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Int, VehicleDetailsEntity>() {
    override suspend fun run(params: VehicleDetailsEntity): Result<Int> {
        // An empty or whitespace-only name becomes brand, space, model, space. For example, "B"
        // and "M" give "B M ", with the trailing space kept.
        val entity = if (params.name.isBlank()) params.copy(
            name = params.brand + " " + params.model + " "
        ) else params
        return Result.success(asbInstallationRepository.upsertVehicleDetailsEntity(entity))
    }
}

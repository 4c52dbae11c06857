/*
 * Deletes a vehicle's stored details and then, if its hasSections flag converts to true, deletes
 * its sections by vehicle id, before returning a success result that holds a Complete.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteVehicleDataUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val sectionRepository: SectionRepository
) : UseCase<Complete, VehicleDetailsEntity>() {

    override suspend fun run(params: VehicleDetailsEntity): Result<Complete> {
        asbInstallationRepository.deleteVehicleDetails(params)
        // Section deletion is skipped whenever the flag converts to false, so section rows are
        // left alone in that case.
        if (params.hasSections.asBoolean()) {
            sectionRepository.deleteSectionsByVehicleId(params.id)
        }
        return Result.success(Complete())
    }
}

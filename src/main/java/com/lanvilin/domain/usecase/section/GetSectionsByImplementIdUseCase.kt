/*
 * Loads the sections stored for an implement and returns them as a successful Result; the Int
 * parameter goes straight into the repository's vehicle-id lookup, and this method has no failure
 * branch of its own.
 */
package com.lanvilin.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetSectionsByImplementIdUseCase(private val sectionsRepository: SectionRepository) :
    UseCase<List<SectionEntity>, Int>() {
    override suspend fun run(params: Int): Result<List<SectionEntity>> {
        // params - implementID
        val sections = sectionsRepository.getSectionsByVehicleId(params)
        return sections.success()
    }
}

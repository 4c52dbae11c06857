/*
 * Saves a list of implement sections through the repository, returning a failed Result with
 * IllegalArgumentException for an empty list and Unit on success.
 */
package com.lanvilin.domain.usecase.section

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveImplementSectionsUseCase(private val sectionsRepository: SectionRepository) :
    UseCase<Unit, List<SectionEntity>>() {
    override suspend fun run(params: List<SectionEntity>): Result<Unit> {
        val sections = params
        // An empty list returns before the repository is called, so saveSections only receives
        // lists with at least one section.
        if (sections.isEmpty()) {
            return IllegalArgumentException("List of section can not be empty").failure()
        }
        sectionsRepository.saveSections(sections)
        return Unit.success()
    }
}

/*
 * Sends a list of section states to the section control repository and then reports success with
 * no value.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.repository.SectionControlRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateSectionStateUseCase(
    private val sectionControlRepository: SectionControlRepository,
) : UseCase<Unit, List<SectionStateEntity>>() {

    override suspend fun run(params: List<SectionStateEntity>): Result<Unit> {
        // The send call's return value, if any, is never examined, so success is returned whenever
        // this call completes without throwing.
        sectionControlRepository.sendSectionChangeToAsb(sections = params)
        return Result.success(Unit)
    }
}

/*
 * Saves a field by unpacking a FieldDomainEntity into the named arguments of the boundary field
 * repository's save call. The repository's Long result is returned as a success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.FieldDomainEntity
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository

class SaveFieldEntityUseCase(
    private val boundaryFieldRepository: BoundaryFieldRepository
) : UseCase<Long, FieldDomainEntity>() {

    override suspend fun run(fieldViewEntity: FieldDomainEntity): Result<Long> {
        // Inside with, each named argument takes the entity's property of the same name, so every
        // value passes through unchanged.
        with(fieldViewEntity) {
            return boundaryFieldRepository.saveFieldEntity(
                fieldName = fieldName,
                cropId = cropId,
                groupId = groupId,
                polygonBuilder = polygonBuilder,
                description = description,
                area = area,
                geometrySource = geometrySource
            ).success()
        }
    }
}

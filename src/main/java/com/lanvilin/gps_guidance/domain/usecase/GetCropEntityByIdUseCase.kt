/*
 * Looks up a crop entity by the integer id passed as params through the boundary field repository,
 * and returns it as a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.alvorix.lanvilin.objects.response.CropEntity

class GetCropEntityByIdUseCase(
    val boundaryFieldRepository: BoundaryFieldRepository
) : UseCase<CropEntity, Int>() {

    override suspend fun run(params: Int): Result<CropEntity> {
        return success(boundaryFieldRepository.getCropEntityById(params))
    }
}

/*
 * Looks up one headland by its Int ID in the repository and wraps the outcome: a found entity
 * becomes success, and a null lookup becomes failure.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase
import java.util.NoSuchElementException

/**
 * load headland by Id
 *
 * @return Result.success() with [FieldHeadLand] or a failure with NoSuchElementException
 */
class LoadHeadLandUseCase(
    private val headLandRepository: FieldHeadLandRepository
) :
    UseCase<FieldHeadLand, Int>() {

    override suspend fun run(params: Int): Result<FieldHeadLand> {
        val entity: FieldHeadLand? = headLandRepository.getFieldHeadLandById(params)
        if (entity != null) {
            return Result.success(entity)
        } else {
            // A missing ID yields a NoSuchElementException with no message, not a success holding
            // null.
            return Result.failure(NoSuchElementException())
        }
    }
}

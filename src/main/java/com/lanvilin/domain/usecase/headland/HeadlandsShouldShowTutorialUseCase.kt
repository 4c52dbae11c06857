package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Headlands should show tutorial.
 *
 * @return Result.success() with Boolean value for Headlands should show tutorial.
 */
class HeadlandsShouldShowTutorialUseCase(
    private val headLandRepository: FieldHeadLandRepository
) :
    UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        // The tutorial flag comes straight from the repository. This use case never builds a
        // failure itself.
        return success(headLandRepository.needShowTutorial())
    }
}

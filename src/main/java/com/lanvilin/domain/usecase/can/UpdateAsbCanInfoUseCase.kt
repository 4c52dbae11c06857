/*
 * Writes a track-progress value through the CAN info repository's area, speed and duration setter
 * and reports Unit success. Any value the setter returns is ignored.
 */
package com.lanvilin.domain.usecase.can

import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateAsbCanInfoUseCase(
    private val asbCanInfoRepository: AsbCanInfoRepository
) : UseCase<Unit, CanTrackProgress>() {
    override suspend fun run(params: CanTrackProgress): Result<Unit> {
        asbCanInfoRepository.setAreaSpeedDurationToCan(params)
        return Result.success(Unit)
    }
}

/*
 * Forwards a heading calibration command to the repository and returns the repository's Complete
 * value as a Result.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetBearingCalibrationCommandUseCase(
    val repository: CalibrationBearingRepository,
) : UseCase<Complete, HeadingCalibrationCommandEntity>() {

    /**
     * The success extension wraps the Complete returned by setCalibrationCommand. An exception
     * from that call leaves run without a Result.
     */
    override suspend fun run(params: HeadingCalibrationCommandEntity): Result<Complete> =
        repository.setCalibrationCommand(params).success()
}

/*
 * Reads the heading calibration state and sends heading calibration commands; sending returns
 * Complete, not the new state.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity

interface CalibrationBearingRepository {
    suspend fun getCalibrationState(): HeadingCalibrationEntity
    suspend fun setCalibrationCommand(calibrationCommand: HeadingCalibrationCommandEntity): Complete
}

/*
 * Contract for the reference position. It reads the RTK mode, starts or restarts a survey with
 * given parameters, or writes a position directly. Each call returns its value inside Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ReferencePosition
import com.selrivel.selrivel_sdk.model.RtkMode
import com.selrivel.selrivel_sdk.model.SurveyParamsConfig

interface ReferencePositionRepository : DeviceRepository {

    suspend fun getRtkMode(): Result<RtkMode>

    suspend fun startSurvey(surveyConfig: SurveyParamsConfig): Result<SurveyParamsConfig>

    /**
     * Takes the same survey config type as startSurvey and returns it in the same way.
     */
    suspend fun restartSurvey(surveyConfig: SurveyParamsConfig): Result<SurveyParamsConfig>

    suspend fun putReferencePosition(referencePosition: ReferencePosition): Result<ReferencePosition>
}

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2SurveyConfigDto

/**
 * Survey-in of a base station: minimum duration (s) and the accuracy (m) it must reach.
 */
data class SurveyParamsConfig(
    val minDuration: Int,
    val accuracyLimit: Double,
)

/**
 * Sent together with the survey-in mode, which starts the survey.
 */
fun SurveyParamsConfig.asDeviceDto(): L2SurveyConfigDto =
    L2SurveyConfigDto(RtkMode.SURVEY_IN.code, minDuration, accuracyLimit)

package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.SurveyParamsConfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Survey-in: minimum duration (s) and the accuracy limit (m) the base must reach.
 */
@Serializable
class L2SurveyConfigDto(
    @SerialName("rtk_mode") val rtkMode: Int,
    @SerialName("svin_min_dur") val minDuration: Int,
    @SerialName("svin_acc_limit") val accuracyLimit: Double,
)

fun L2SurveyConfigDto.asExternalModel(): SurveyParamsConfig =
    SurveyParamsConfig(minDuration = minDuration, accuracyLimit = accuracyLimit)

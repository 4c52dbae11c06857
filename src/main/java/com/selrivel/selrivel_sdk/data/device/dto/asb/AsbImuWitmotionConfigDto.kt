/*
 * Carries the band and rate codes under wm_band and wm_rate. The mapper converts each through its
 * own enum, so the field named frequency comes from the rate key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.ImuWitmotionConfig
import com.selrivel.selrivel_sdk.model.WitmotionBand
import com.selrivel.selrivel_sdk.model.WitmotionFrequency

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbImuWitmotionConfigDto(
    @SerialName("wm_band") val band: Int,
    @SerialName("wm_rate") val frequency: Int,
)

fun AsbImuWitmotionConfigDto.asExternalModel(): ImuWitmotionConfig =
    ImuWitmotionConfig(band = WitmotionBand.valueOf(band), frequency = WitmotionFrequency.valueOf(frequency))

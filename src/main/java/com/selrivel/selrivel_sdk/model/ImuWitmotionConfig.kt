/*
 * Witmotion IMU settings. The ASB request carries band.value and frequency.value in the ECU
 * envelope.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuWitmotionConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class ImuWitmotionConfig(
    val band: WitmotionBand,
    val frequency: WitmotionFrequency,
)

fun ImuWitmotionConfig.asDeviceDto(): EcuDto<AsbImuWitmotionConfigDto> =
    EcuDto(AsbImuWitmotionConfigDto(band.value, frequency.value))

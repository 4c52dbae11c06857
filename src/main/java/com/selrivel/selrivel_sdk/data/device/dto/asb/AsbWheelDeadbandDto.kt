package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.utils.format

/**
 * Uses the same format(5) call as the position angle mapping.
 */
internal fun AsbWheelDeadbandDto.asExternalModel(): Double = deadband.format(5)

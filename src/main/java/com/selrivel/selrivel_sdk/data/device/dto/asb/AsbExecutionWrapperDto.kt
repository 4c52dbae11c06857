/*
 * Nests the execution object under the execution key, and no mapper is declared for it.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbExecutionWrapperDto(
    @SerialName("execution") val execution: AsbExecutionDto,
)

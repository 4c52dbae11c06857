package com.selrivel.data.model

import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A record of the steer-ready tractor reference book; id is 0 until the server gives one.
 */
@Serializable
data class RefBookDTO(
    val id: Long = 0,
    val brand: String,
    val model: String,
    val handshake: Int? = null,
    @SerialName("verified")
    val isVerified: Boolean = false,
)

fun RefBookDTO.toDomain() = SteerReadyTractorsGroup.TractorsItem(
    id = id,
    brand = brand,
    model = model,
    verified = isVerified,
    handshake = handshake,
)

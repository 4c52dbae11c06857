/*
 * Holds a brand, model and handshake with defaults, and converts them to SteerReadyRef within this
 * module.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.SteerReadyRef

data class SteerReadyRefDto(
    val brand: String = "",
    val model: String = "",
    val handshake: Long = -1
) {
    /**
     * Long.toInt keeps the low 32 bits, so the default -1 stays -1.
     */
    internal fun asExternalModel() = SteerReadyRef(
        brand = brand,
        model = model,
        handshake = handshake.toInt()
    )
}

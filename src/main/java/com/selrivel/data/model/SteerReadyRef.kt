package com.selrivel.data.model

/**
 * A steer-ready tractor profile; handshake is the tractor's handshake code, -1 when unknown.
 */
data class SteerReadyRef(
    val brand: String,
    val model: String,
    val handshake: Int,
)

package com.selrivel.selrivel_sdk.model

/**
 * Fixed position of a base station: degrees and metres.
 */
data class ReferencePosition(
    val latitude: Double,
    val longitude: Double,
    val height: Double,
)

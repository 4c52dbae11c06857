/*
 * Holds tractor items grouped under one brand; each item also repeats its brand.
 */
package com.selrivel.selrivel_domain.models

data class SteerReadyTractorsGroup(
    val brand: String,
    val items: List<TractorsItem>
) {
    data class TractorsItem(
        val id:Long = -1,
        val brand: String,
        val model: String,
        val verified: Boolean,
        val handshake: Int?
    )
}

/*
 * Domain model of a named fixed point, with asEntity for Room; a new one gets id 0 and the current
 * time by default.
 */
package com.selrivel.data.model

import com.selrivel.data.db.entity.StaticPositionEntity

data class StaticPosition(
    val id: Int = 0,
    val name: String,
    val createDate: Long = System.currentTimeMillis(),
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
)

fun StaticPosition.asEntity() = StaticPositionEntity(
    id = id,
    name = name,
    createDate = createDate,
    latitude = latitude,
    longitude = longitude,
    altitude = altitude,
)
